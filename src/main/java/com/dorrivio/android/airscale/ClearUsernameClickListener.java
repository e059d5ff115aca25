package com.dorrivio.android.airscale;

import android.view.View;

class ClearUsernameClickListener implements View.OnClickListener {
	
	final LoginActivity activity;

	ClearUsernameClickListener(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Clearing the text alone leaves the keyboard closed. Requesting focus and then
		// showSoftInput opens it on the empty field.
		activity.usernameEdit.setText("");
		activity.usernameEdit.setFocusable(true);
		activity.usernameEdit.setFocusableInTouchMode(true);
		activity.usernameEdit.requestFocus();
		activity.inputMethodManager.showSoftInput(activity.usernameEdit,
				0);
	}
};
