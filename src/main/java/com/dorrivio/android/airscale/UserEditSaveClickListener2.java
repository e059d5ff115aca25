package com.dorrivio.android.airscale;

import android.view.View;

/**
 * The save click goes straight to the activity's validateAndSave.
 */
class UserEditSaveClickListener2 implements View.OnClickListener {
	final UserEditActivity activity;
	
	UserEditSaveClickListener2(UserEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.validateAndSave();
	}

}
