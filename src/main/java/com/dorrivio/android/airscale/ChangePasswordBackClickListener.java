/*
 * Closes the change-password screen on back click, animating it out to the right.
 * overridePendingTransition follows finish so the animation applies to this exit.
 */
package com.dorrivio.android.airscale;

import android.view.View;

import com.dorrivio.android.airscaleu.R;

class ChangePasswordBackClickListener implements View.OnClickListener {
	final ChangePassWordActivity activity;
	
	ChangePasswordBackClickListener(ChangePassWordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_right);
	}
}
