/*
 * A plain value holder with no behaviour; every field starts at zero.
 */
package com.dorrivio.android.airscale;

/**
 * One record on the chart: its values and where they sit (ratios from 0 to 1).
 */
class ChartNode {
    float weight;
    float fat;
    float weightRatio;
    float fatRatio;
    float timeRatio;
}
