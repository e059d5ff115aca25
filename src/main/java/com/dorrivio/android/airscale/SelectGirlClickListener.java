/*
 * Holds a UserEditActivity and passes every click, whichever view raised it, to that activity's
 * selectGirl.
 */
package com.dorrivio.android.airscale;

import android.view.View;

class SelectGirlClickListener implements View.OnClickListener {
	final UserEditActivity activity;
	
	SelectGirlClickListener(UserEditActivity activity) {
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
