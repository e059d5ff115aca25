/*
 * An empty final class that declares no fields or methods.
 */
package com.dorrivio.android.airscale;

public final class ReservedPlaceholder {
}
