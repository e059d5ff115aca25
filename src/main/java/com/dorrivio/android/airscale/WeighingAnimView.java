/*
 * Draws an arc that grows frame by frame toward a sweep showing how close the latest weight is to
 * the goal, coloured by BMI. The constructor reads the current user's goal weight and height, then
 * the latest recorded weight, then picks the colour and target sweep, and finally builds the
 * paint. That order is needed because each step reads fields set by the one before. onDraw
 * advances the sweep by sweepStep and invalidates until the target is reached.
 */
package com.dorrivio.android.airscale;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.measure.BodyRecord;
import app.measure.Reading;
import data.DatabaseOperator;
import utils.AppUtils;
import utils.UserUtils;

public class WeighingAnimView extends View {
    //弧度的角度：320
    private int maxSweep = 320;
    private int startAngle = -70;
    /**
     * 16 dp converted to pixels, twice the background ring's stroke.
     */
    private float strokeWidth = AppUtils.dipToPx(getContext(), 16);

    private Paint paint;
    private RectF arcRect;
    /**
     * When height is not positive, this keeps its default of 0, which is a fully transparent
     * colour.
     */
    private int arcColor;

    private float initialSweep = 0;
    private float weight = 0;
    private float goalWeight = 0;
    private float height = 0;
    private float bmi = 0;
    private float targetSweep = 0;
    private float currentSweep = 0;
    /**
     * Degrees added per frame. For example, a 280° target takes 140 frames.
     */
    private float sweepStep = 2f;

    private int blueColor = Color.argb(255, 33, 242, 255);
    private int greenColor = Color.argb(255, 179, 255, 0);
    private int yellowColor = Color.argb(255, 255, 198, 0);
    private int redColor = Color.argb(255, 247, 86, 85);

    private Reading user;

    public WeighingAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getGoalWeightAndHeight();
        getWeightValue();
        computeBmiColor();
        computeTargetSweep(weight, goalWeight);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(arcColor);

        // The arc bounds are a 275 dp square inset by half the stroke width on each side, so the
        // stroke's outer edge meets the square.
        float left, top, right, bottom;
        left = getWidth();
        top = 0;
        right = AppUtils.dipToPx(getContext(), 275);
        bottom = AppUtils.dipToPx(getContext(), 275);
        float step = strokeWidth / 2;
        left = step;
        top = step;
        right -= step;
        bottom -= step;

        arcRect = new RectF();
        arcRect.set(left, top, right, bottom);
    }

    /**
     * Example: weight 70 with goal 80 gives a deviation of 10, then 1 - 10/80 = 0.875, times 320 =
     * 280°. A weight of 160 gives 0. A missing weight or goal leaves the target at 0, and there is
     * no animation.
     */
    private void computeTargetSweep(float weight, float goalWeight) {
        if (weight <= 0 || goalWeight <= 0)
            return;
        float deviation = Math.abs(weight - goalWeight);
        float weightDiff = 1 - (deviation / goalWeight);

        targetSweep = weightDiff * maxSweep;
        //      targetSweep是实测体重与目标体重的比值 *  弧度角度值
    }

    private void computeBmiColor() {
        if (height <= 0)
            return;
        // Height is in cm. Example: 70 kg at 175 cm gives 70 / (1.75 × 1.75) ≈ 22.9, which is
        // green.
        bmi = weight / (height / 100 * height / 100);
        if (bmi < 16.5f) {
            arcColor = blueColor;
        } else if (bmi >= 16.5f && bmi <= 25) {
            arcColor = greenColor;
        } else if (bmi > 25 && bmi <= 30) {
            arcColor = yellowColor;
        } else if (bmi > 30) {
            arcColor = redColor;
        }
    }

    private void getGoalWeightAndHeight() {
        user = UserUtils.getInstance().getCurrentUser();
        if (user != null) {
            goalWeight = user.getGoalWeight();
            height = user.getHeight();
        }
    }

    /**
     * Needs user from getGoalWeightAndHeight. Without a user or a stored record, the weight stays
     * 0.
     */
    private void getWeightValue() {
        DatabaseOperator dbUser = new DatabaseOperator(getContext());
        if (user != null) {
            BodyRecord bodyRecord = dbUser.getLatestRecord(user.getId());
            if (bodyRecord != null) {
                weight = bodyRecord.getWeight();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawArc(arcRect, startAngle, currentSweep, false, paint);

        // The sweep is drawn before it is checked, so the last frame can pass targetSweep by less
        // than 2°. Example: a target of 281 ends on a 282° frame.
        if (currentSweep >= targetSweep || targetSweep == 0)
            return;

        currentSweep += sweepStep;
        invalidate();
    }

}
