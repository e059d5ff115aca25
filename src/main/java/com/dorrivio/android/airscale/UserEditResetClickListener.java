package com.dorrivio.android.airscale;

import android.view.View;

class UserEditResetClickListener implements View.OnClickListener {
	final UserEditActivity activity;
	
	UserEditResetClickListener(UserEditActivity activity) {
		this.activity = activity;
	}

	/**
	 * A click is routed to the activity's selectGirl.
	 */
	@Override
	public void onClick(View v) {
		activity.selectGirl();
	}

}
