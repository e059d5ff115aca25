/*
 * Mutable holder for four edge coordinates and a scale factor, with no logic of its own.
 */
package com.dorrivio.android.airscale;

public class ChartMetrics {
    public float bottom;
    public float left;
    public float right;
    public float scale;
    public float top;
}
