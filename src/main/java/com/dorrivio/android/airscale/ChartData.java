/*
 * A plain mutable holder with no methods: other code fills in and reads its fields. The three
 * lists start empty, not null, so they can be iterated before anything is added.
 */
package com.dorrivio.android.airscale;

import app.measure.BodyRecord;

import java.util.ArrayList;

/**
 * What ChartView draws: the records (oldest first), their nodes and axis labels, the focus and the
 * scroll position. timelineWidth is the width of the whole time range in pixels.
 */
class ChartData {
    ArrayList<ChartNode> nodes = new ArrayList<ChartNode>();
    ArrayList<BodyRecord> records = new ArrayList<BodyRecord>();
    ArrayList<ScaleRecord> axisLabels = new ArrayList<ScaleRecord>();
    int focusIndex;
    int scrollX;
    int viewWidth;
    int segments;
    int segmentSize;
    int timelineWidth;
    /**
     * maxWeight and minWeight stay 0 until code sets them.
     */
    float maxWeight;
    float minWeight;
}
