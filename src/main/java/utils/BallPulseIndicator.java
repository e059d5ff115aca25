/*
 * Animates three balls in a row. start creates three repeating animators whose listeners write
 * into scales and request a redraw, drawIndicator paints each circle scaled by its entry, and stop
 * cancels them all.
 */
package utils;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class BallPulseIndicator extends Indicator {

	/**
	 * One scale per ball, between 0.3 and 1. Each starts at 1, so the balls draw full size before
	 * any animator runs.
	 */
	float[] scales = new float[]{1, 1, 1};

	/**
	 * The animators that start made, kept so that stop can cancel them.
	 */
	ArrayList<ValueAnimator> animators = new ArrayList<ValueAnimator>();

	@Override
	public void start() {
		// Staggered delays make a wave: each ball shrinks to 0.3 and back over 750 ms, repeating
		// forever.
		int[] DELAYS = new int[]{120, 240, 360};
		for (int i = 0; i < 3; i++) {
			ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.3f, 1);
			scaleAnim.setDuration(750);
			scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
			scaleAnim.setStartDelay(DELAYS[i]);
			scaleAnim.addUpdateListener(new PulseUpdateListener(this, i));
			scaleAnim.start();
			animators.add(scaleAnim);
		}
	}

	@Override
	public void stop() {
		for (ValueAnimator scaleAnim : animators) {
			scaleAnim.cancel();
		}
		animators.clear();
	}

	@Override
	public void drawIndicator(Canvas canvas, Paint paint) {
		float circleSpacing = 10;
		// The radius fits three diameters and two 10 px gaps into the shorter side: in a 200 x 200
		// view the radius is 30 and the centers sit at x 30, 100 and 170, y 100.
		float radius = (Math.min(getViewWidth(), getViewHeight()) - circleSpacing * 2) / 6;
		float x = getViewWidth() / 2 - (radius * 2 + circleSpacing);
		float y = getViewHeight() / 2;
		for (int i = 0; i < 3; i++) {
			canvas.save();
			float translateX = x + radius * 2 * i + circleSpacing * i;
			canvas.translate(translateX, y);
			canvas.scale(scales[i], scales[i]);
			canvas.drawCircle(0, 0, radius, paint);
			canvas.restore();
		}
	}
}
