/*
 * Clears the login password field, makes it focusable by touch, focuses it and opens the soft
 * keyboard on it, so the user can type a new password at once.
 */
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
		activity.passwordInput.setText("");
		activity.passwordInput.setFocusable(true);
		activity.passwordInput.setFocusableInTouchMode(true);
		activity.passwordInput.requestFocus();
		activity.inputMethodManager.showSoftInput(
				activity.passwordInput, 0);
	}
};
