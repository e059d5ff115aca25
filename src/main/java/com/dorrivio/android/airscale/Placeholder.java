/*
 * Empty package-private class with no fields, methods or behavior.
 */
package com.dorrivio.android.airscale;

class Placeholder {}
