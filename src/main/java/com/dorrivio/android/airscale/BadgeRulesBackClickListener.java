/*
 * Closes the badge-rules screen on back click with a stay/slide-down animation.
 * overridePendingTransition follows finish so the animation applies to this exit.
 */
package com.dorrivio.android.airscale;

import android.view.View;

import com.dorrivio.android.airscaleu.R;

class BadgeRulesBackClickListener implements View.OnClickListener {
	final BadgeRulesActivity activity;
	
	BadgeRulesBackClickListener(BadgeRulesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_down);
	}
}
