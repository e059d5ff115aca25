/*
 * Holds a UserEditActivity and passes every click to its selectBoy, whichever view raised it.
 */
package com.dorrivio.android.airscale;

import android.view.View;

class SelectBoyClickListener implements View.OnClickListener {
	final UserEditActivity activity;
	
	SelectBoyClickListener(UserEditActivity activity) {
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
