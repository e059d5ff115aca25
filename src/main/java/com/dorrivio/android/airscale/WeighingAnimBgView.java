/*
 * Draws one fixed, semi-transparent white ring arc as the backdrop of the weighing animation. The
 * arc uses the same start angle and 320° sweep as the animated arc, and it is redrawn unchanged on
 * every onDraw.
 */
package com.dorrivio.android.airscale;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import utils.AppUtils;

public class WeighingAnimBgView extends View {
    private Paint paint;
    //弧度的角度：320
    private int sweepAngle = 320;
    private int startAngle = -70;
    /**
     * 8 dp converted to pixels. It is used both as the stroke width and as the inset from each
     * edge.
     */
    private float strokeWidth = AppUtils.dipToPx(getContext(), 8);
    //alpha:100
    private int alpha = 100;

    public WeighingAnimBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The arc's bounds are inset by a full stroke width on each side of the view, so the rounded
     * stroke stays inside the view.
     */
    private void drawBackgroundArc(Canvas canvas) {
        paint = new Paint();

        float left, top, right, bottom;
        left = strokeWidth;
        top = strokeWidth;
        right = getWidth() - strokeWidth;
        bottom = getHeight() - strokeWidth;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
        paint.setAlpha(alpha);

        RectF rect = new RectF();
        rect.set(left, top, right, bottom);

        // Angles run clockwise from 3 o'clock. Starting at -70° and sweeping 320° ends at 250°,
        // which leaves a 40° gap centred at 12 o'clock.
        canvas.drawArc(rect, startAngle, sweepAngle, false, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.drawBackgroundArc(canvas);
    }

}
