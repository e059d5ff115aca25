/*
 * Click listener that closes the point-rules activity. overridePendingTransition is called right
 * after finish() so that the exit uses the slide_stay and slide_out_down animations.
 */
package com.dorrivio.android.airscale;

import android.view.View;

import com.dorrivio.android.airscaleu.R;

class PointRulesCloseListener implements View.OnClickListener {

	final PointRulesActivity activity;

	PointRulesCloseListener(PointRulesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_down);
	}
}
