/*
 * Moves on from the splash screen when its fade animation ends by calling navigateNext once per
 * end event. The start and repeat callbacks do nothing.
 */
package com.dorrivio.android.airscale;

import android.view.animation.Animation;

class SplashFadeListener implements Animation.AnimationListener {
	final SplashScreenActivity activity;

	SplashFadeListener(SplashScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		animation.setFillAfter(true);
		activity.navigateNext();
	}
}
