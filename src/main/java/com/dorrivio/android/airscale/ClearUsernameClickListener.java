/*
 * Empties the login username field, makes it touch-focusable, gives it focus and shows the soft
 * keyboard for it, so a fresh username can be entered straight away.
 */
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
		activity.usernameInput.setText("");
		activity.usernameInput.setFocusable(true);
		activity.usernameInput.setFocusableInTouchMode(true);
		activity.usernameInput.requestFocus();
		activity.inputMethodManager.showSoftInput(activity.usernameInput,
				0);
	}
};
