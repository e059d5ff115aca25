/*
 * Listens to a splash-screen animation but acts only when it ends; the start and repeat callbacks
 * are empty.
 */
package com.dorrivio.android.airscale;

import android.view.animation.Animation;

/**
 * Behaves exactly like SplashFadeListener: keeps the last frame, then navigates.
 */
class SloganFadeListener implements Animation.AnimationListener {
	final SplashScreenActivity activity;

	SloganFadeListener(SplashScreenActivity activity) {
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
		// fillAfter is set before navigateNext, so the view keeps the final frame rather than
		// snapping back while the next screen starts.
		animation.setFillAfter(true);
		activity.navigateNext();
	}
}
