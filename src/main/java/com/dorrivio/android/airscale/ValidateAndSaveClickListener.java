/*
 * Holds a UserEditActivity; each click, whichever view raised it, calls that activity's
 * validateAndSave and does nothing else.
 */
package com.dorrivio.android.airscale;

import android.view.View;

/**
 * The save click goes straight to the activity's validateAndSave.
 */
class ValidateAndSaveClickListener implements View.OnClickListener {
	final UserEditActivity activity;
	
	ValidateAndSaveClickListener(UserEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.validateAndSave();
	}

}
