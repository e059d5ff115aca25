/*
 * Draws a horizontally scrolling chart of weight and body-fat records, with a date grid, one
 * dot-and-line curve per measure and labels for one focused record. setRecords drops same-day
 * repeats and finds the weight range, layoutData turns records into ChartNode ratios and axis
 * labels and sets scrollX, and onDraw renders from that data. All state lives in chartData, and
 * setRecords must run before layoutData. focusIndex indexes records and nodes alike, since nodes
 * are built in record order.
 */
package com.dorrivio.android.airscale;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.measure.BodyRecord;
import utils.DateUtils;
import utils.UnitConverter;

import static android.text.format.DateUtils.DAY_IN_MILLIS;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

/**
 * Scrolling line chart of weight and body-fat records. A node's x is its time fraction times
 * timelineWidth, minus scrollX.
 */
public class ChartView extends View {

    /**
     * Holds records, derived nodes, axis labels and scroll state that every layout and draw method
     * reads.
     */
    ChartData chartData;

    private Path weightCurve;
    private Path fatCurve;
    private Paint strokePaint;
    private Paint fillPaint;

    /**
     * 1 shows the focus weight in kilograms; any other value converts it to pounds.
     */
    private int unit = 1;

    public ChartView(Context context) {

        super(context);
        _init();
    }

    public ChartView(Context context, AttributeSet attrs) {

        super(context, attrs);
        _init();
    }

    private void _init() {

        chartData = new ChartData();

        weightCurve = new Path();
        fatCurve = new Path();

        strokePaint = new Paint();
        strokePaint.setDither(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        fillPaint = new Paint();
        fillPaint.setDither(true);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(1);

        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Maps a ratio to a y inside the padding: 1 is the top edge, 0 the bottom. With height 500 and
     * 20 px padding each side, 0.25 gives 460 - 115 + 20 = 365.
     */
    private float _getYPositionByRatio(float ratio) {

        int totalPadding = getPaddingTop() + getPaddingBottom();
        int adjustedHeight = getHeight() - totalPadding;
        return (adjustedHeight - adjustedHeight * ratio) + getPaddingTop();
    }

    /**
     * Finds the first node at or right of the left edge, stepped back one so the segment entering
     * from off-screen is drawn; returns 0 when none qualifies or the list is empty.
     */
    private int getStartNodeIdx() {

        int nodeCount = chartData.nodes.size();

        for (int idx = 0; idx < nodeCount; ++idx) {
            ChartNode node = chartData.nodes.get(idx);
            if (node.timeRatio * chartData.timelineWidth - chartData.scrollX >= 0) {
                // not fully visible, adjust
                return idx > 0 ? idx - 1 : idx;
            }
        }

        return 0;
    }

    /**
     * Last node at or left of viewWidth, plus one so the segment leaving the right edge is drawn.
     * An empty list yields -1, so the draw loop runs zero times.
     */
    private int getEndNodeIdx() {

        int nodeCount = chartData.nodes.size();

        for (int idx = nodeCount - 1; idx >= 0; --idx) {
            ChartNode node = chartData.nodes.get(idx);
            if (node.timeRatio * chartData.timelineWidth - chartData.scrollX <= chartData.viewWidth) {
                return (idx < nodeCount - 1) ? idx + 1 : idx;
            }
        }

        return nodeCount - 1;
    }

    /**
     * Draws a 6 px dot per visible point while building both paths, then strokes the paths
     * afterwards so lines sit over the dots. Each path's first point uses moveTo so no line runs
     * in from the origin.
     */
    private void _drawCurves(Canvas canvas) {

        boolean firstWeight = true;
        boolean firstFat = true;

        int startIdx = getStartNodeIdx();
        int endIdx = getEndNodeIdx();

        weightCurve.reset();
        fatCurve.reset();

        // draw all visible nodes
        for (int idx = startIdx; idx <= endIdx; ++idx) {

            ChartNode node = chartData.nodes.get(idx);

            float x = node.timeRatio * chartData.timelineWidth - chartData.scrollX;
            float y;

            {
                y = _getYPositionByRatio(node.weightRatio);
                if (firstWeight) {
                    weightCurve.moveTo(x, y);
                    firstWeight = false;
                } else {
                    weightCurve.lineTo(x, y);
                }
                fillPaint.setColor(Color.GREEN);
                canvas.drawCircle(x, y, 6, fillPaint);
            }

            {
                y = _getYPositionByRatio(node.fatRatio);
                if (firstFat) {
                    fatCurve.moveTo(x, y);
                    firstFat = false;
                } else {
                    fatCurve.lineTo(x, y);
                }
                fillPaint.setColor(Color.YELLOW);
                canvas.drawCircle(x, y, 6, fillPaint);
            }
        }

        strokePaint.setStrokeWidth(3);

        strokePaint.setColor(Color.GREEN);
        canvas.drawPath(weightCurve, strokePaint);

        strokePaint.setColor(Color.YELLOW);
        canvas.drawPath(fatCurve, strokePaint);
    }

    /**
     * Puts 18 px white circles on both curves at the focused node and writes its values 50 px up
     * and left of each. Nothing is drawn while focusIndex has no node, as before the first layout.
     */
    private void _drawFocusLabels(Canvas canvas) {

        int nodeCount = chartData.nodes.size();

        if (chartData.focusIndex < 0 || chartData.focusIndex >= nodeCount) {
            return;
        }

        ChartNode focusNode = chartData.nodes.get(chartData.focusIndex);
        float x = focusNode.timeRatio * chartData.timelineWidth - chartData.scrollX;

        float y = _getYPositionByRatio(focusNode.weightRatio);

        fillPaint.setColor(Color.WHITE);
        canvas.drawCircle(x, y, 18, fillPaint);

        String text;

        if (unit == 1) {
            text = focusNode.weight + " kg";
        } else {
            text = UnitConverter.kgToLb(focusNode.weight) + " lbs";
        }

        fillPaint.setTextSize(40);
        fillPaint.setColor(Color.GREEN);
        canvas.drawText(text, x - 50, y - 50, fillPaint);

        y = _getYPositionByRatio(focusNode.fatRatio);

        fillPaint.setColor(Color.WHITE);
        canvas.drawCircle(x, y, 18, fillPaint);

        text = Float.toString(focusNode.fat) + "%";

        fillPaint.setTextSize(40);
        fillPaint.setColor(Color.YELLOW);
        canvas.drawText(text, x - 50, y - 50, fillPaint);
    }

    /**
     * Draws top and bottom plot lines, then a vertical line and a date under the bottom line for
     * each axis label inside the view; _drawCurves resets the stroke width and colour afterwards.
     */
    private void _drawGrid(Canvas canvas) {

        strokePaint.setColor(0x99eeeeee);
        strokePaint.setStrokeWidth(4);

        float y = _getYPositionByRatio(1);
        canvas.drawLine(0, y, getWidth() + 0, y, strokePaint);

        y = _getYPositionByRatio(0);
        canvas.drawLine(0, y, getWidth() + 0, y, strokePaint);

        for (ScaleRecord record : chartData.axisLabels) {
            float x = record.value * chartData.timelineWidth - chartData.scrollX;

            if (x < 0 || x > chartData.viewWidth) {
                continue;
            }

            // draw line
            y = _getYPositionByRatio(0);
            canvas.drawLine(x, y, x, _getYPositionByRatio(1), strokePaint);

            // draw name
            fillPaint.setColor(Color.WHITE);
            fillPaint.setTextSize(35);
            canvas.drawText(record.name, x - 45, y + 45, fillPaint);
        }
    }

    /**
     * The scale runs from minWeight minus three steps to maxWeight plus one, step being max minus
     * min, so recorded weights fill a band below the top. Min 60 and max 70 give a 30..80 scale:
     * 60 maps to 0.6, 70 to 0.8. With no spread the weight itself is the step, so a lone 70 maps
     * to 210/280 = 0.75.
     */
    private float _normalizeValue(float weight) {

        float middle = chartData.maxWeight;
        float step = chartData.maxWeight - chartData.minWeight;
        step = step <= 0 ? middle : step;
        middle += step;

        float newMin = chartData.minWeight - step * 3;
        float newMax = middle;

        return (weight - newMin) / (newMax - newMin);
    }

    /**
     * An empty range returns 0 instead of dividing by zero.
     */
    private float _timeFraction(long start, long end, long middle) {
        if (start == end) {
            return 0.0f;
        } else {
            return (float) (middle - start) / (float) (end - start);
        }
    }

    private String _formatDate(Date date) {
        return DateUtils.formatDate(date, "MM-dd");
    }

    /**
     * Rebuilds timeline width, axis labels and nodes. It returns early while segments and
     * segmentSize match the last layout, which is why setRecords clears segments, and does nothing
     * without records. It reads getWidth, so the view must be laid out.
     */
    public void layoutData(int segments, int segmentSize) {

        if (chartData.segments == segments && chartData.segmentSize == segmentSize) {
            return;
        }

        if (chartData.records.size() < 1) {
            return;
        }

        chartData.segments = segments;
        chartData.segmentSize = segmentSize;
        chartData.viewWidth = getWidth();
        // Integer division: width 1080, segmentSize 7 and segments 1 give 154 px per day.
        int pixelsPerSegment = chartData.viewWidth / segmentSize / segments;

        // get time range (minus a few days)
        BodyRecord firstRecord = chartData.records.get(0);
        BodyRecord lastRecord = chartData.records.get(chartData.records.size() - 1);
        long startTime = firstRecord.getMeasuredAt().getTime();
        long endTime = lastRecord.getMeasuredAt().getTime();
        // Whole days between first and last record set the scroll width: 154 px per day over 30
        // days gives 154*30 + 1080 = 5700 px.
        int days = (int) ((endTime - startTime) / DAY_IN_MILLIS);

        // Pads the start back by half of segments*segmentSize days plus segments-1 days, then
        // snaps to local midnight so labels fall on day starts; the end gets only the half
        // padding.
        startTime = startTime - segments * segmentSize * DAY_IN_MILLIS / 2 - (segments - 1) * DAY_IN_MILLIS;
        Date dateStart = new Date(startTime);
        dateStart.setHours(0);
        dateStart.setMinutes(0);
        dateStart.setSeconds(0);
        startTime = dateStart.getTime();
        endTime = endTime + segments * segmentSize * DAY_IN_MILLIS / 2;

        // width of the whole time range in pixels
        chartData.timelineWidth = pixelsPerSegment * days + chartData.viewWidth;

        // create axis labels first
        chartData.axisLabels.clear();

        // One label every segments days; each value is its fraction of the padded range, so values
        // lie in [0, 1).
        for (long time = startTime; time < endTime; time += DAY_IN_MILLIS * segments) {

            ScaleRecord record = new ScaleRecord();
            record.name = _formatDate(new Date(time));
            record.value = _timeFraction(startTime, endTime, time);

            chartData.axisLabels.add(record);
        }

        // create nodes
        chartData.nodes.clear();

        // fatRatio treats fat as a percentage, so 25 uses a quarter of the plot height.
        ChartNode current = null;
        for (BodyRecord record : chartData.records) {
            current = new ChartNode();
            current.fat = record.getFat();
            current.fatRatio = record.getFat() / 100.0f;
            current.weight = record.getWeight();
            current.weightRatio = _normalizeValue(record.getWeight());
            current.timeRatio = _timeFraction(startTime, endTime, record.getMeasuredAt().getTime());

            chartData.nodes.add(current);
        }

        // adjust offset
        chartData.scrollX = focusOffset();
    }

    /**
     * Returns unchanged for null records or an out-of-range focusIndex; otherwise the focus
     * becomes the last remaining record whatever index was passed. layoutData must follow to
     * rebuild nodes.
     */
    public void setRecords(ArrayList<BodyRecord> records, int focusIndex) {

        if (records == null || focusIndex < 0 || focusIndex >= records.size()) {
            return;
        }

        HashSet<String> datetimes = new HashSet<String>();
        ArrayList<BodyRecord> removes = new ArrayList<BodyRecord>();
        // Walks from the end, keying each record by its Date text after zeroing hours, minutes and
        // seconds, so each day keeps its last record in the list.
        for (int j = records.size() - 1; j >= 0; --j) {
            BodyRecord record = records.get(j);
            record.getMeasuredAt().setHours(0);
            record.getMeasuredAt().setMinutes(0);
            record.getMeasuredAt().setSeconds(0);
            String key = "" + record.getMeasuredAt();
            if (!datetimes.contains(key)) {
                datetimes.add(key);
            } else {
                removes.add(record);
            }
        }
        records.removeAll(removes);
        focusIndex = records.size() - 1;

        chartData.records = records;
        chartData.focusIndex = focusIndex;
        // New records need a new layout, even with the same segment settings.
        chartData.segments = 0;

        chartData.maxWeight = Float.MIN_VALUE;
        chartData.minWeight = Float.MAX_VALUE;

        for (BodyRecord record : records) {
            if (record.getWeight() > chartData.maxWeight) {
                chartData.maxWeight = record.getWeight();
            }
            if (record.getWeight() < chartData.minWeight) {
                chartData.minWeight = record.getWeight();
            }
        }
    }

    /**
     * Centres the focused node: timeRatio 0.5 on a 5700 px timeline in a 1080 px view gives 2850 -
     * 540 = 2310. Returns 0 when focusIndex has no node.
     */
    private int focusOffset() {

        int nodeCount = chartData.nodes.size();

        if (chartData.focusIndex < 0 || chartData.focusIndex >= nodeCount) {
            return 0;
        }

        ChartNode node = chartData.nodes.get(chartData.focusIndex);
        return (int) (node.timeRatio * chartData.timelineWidth - chartData.viewWidth / 2);
    }

    /**
     * Animates scrollX linearly to the centered position over 500 ms; ChartAnimatorListener
     * receives each value.
     */
    public void animateToFocus() {

        int offset = focusOffset();
        ValueAnimator animator = ValueAnimator.ofInt(chartData.scrollX, offset);
        animator.setDuration(500);
        animator.addUpdateListener(new ChartAnimatorListener(this));
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * Only moves focusIndex, and not at all when there are no records; no scroll or redraw happens
     * here.
     */
    public void selectLatest() {

        int lastIdx = chartData.records.size();
        if (lastIdx > 0) {
            chartData.focusIndex = lastIdx - 1;
        }
    }

    /**
     * Ignores a shift that would leave the record list, e.g. -1 at the first record.
     */
    public void setCurrentRecord(int offset) {
        if (chartData.records.size() < 1) {
            return;
        }
        int selected = chartData.focusIndex;
        int selectOff = selected + offset;
        if (selectOff >= 0 && selectOff < chartData.records.size()) {
            chartData.focusIndex = chartData.focusIndex + offset;
        }

    }

    public void setUnitValue(int unit) {

        this.unit = unit;

    }

    public BodyRecord getCurrentRecord() {

        int nodeCount = chartData.records.size();

        if (chartData.focusIndex < 0 || chartData.focusIndex >= nodeCount) {
            return null;
        }

        return chartData.records.get(chartData.focusIndex);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Focus labels go last so their circles and text sit over the curves.
        _drawGrid(canvas);
        _drawCurves(canvas);
        _drawFocusLabels(canvas);
    }
}
