package com.dorrivio.android.airscale;

import android.view.View;

class ClearPasswordClickListener implements View.OnClickListener {
	

	final LoginActivity activity;

	ClearPasswordClickListener(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Clearing the text alone leaves the keyboard closed. Requesting focus and then
		// showSoftInput opens it on the empty field.
		activity.passwordEdit.setText("");
		activity.passwordEdit.setFocusable(true);
		activity.passwordEdit.setFocusableInTouchMode(true);
		activity.passwordEdit.requestFocus();
		activity.inputMethodManager.showSoftInput(
				activity.passwordEdit, 0);
	}
};
