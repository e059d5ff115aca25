/*
 * Ties one animator to one ball: each frame writes the animator's current value into scales[index]
 * and asks the view to redraw.
 */
package utils;

import android.animation.ValueAnimator;

class PulseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final BallPulseIndicator indicator;
	final int index;
	PulseUpdateListener(BallPulseIndicator indicator, int index){
		this.indicator = indicator;
		this.index = index;
	}
	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		indicator.scales[index] = Float.valueOf(valueAnimator.getAnimatedValue().toString());
		indicator.invalidateView();
	}
}
