package com.dorrivio.android.airscale;

import android.view.View;

class UserEditDeleteClickListener implements View.OnClickListener {
	final UserEditActivity activity;
	
	UserEditDeleteClickListener(UserEditActivity activity) {
		this.activity = activity;
	}

	/**
	 * A click is routed to the activity's selectBoy.
	 */
	@Override
	public void onClick(View v) {
		activity.selectBoy();
	}

}
