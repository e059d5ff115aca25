package com.dorrivio.android.airscale;

import android.view.View;

/**
 * The login logic lives in LoginActivity.login(); this only forwards the click.
 */
class LoginButtonClickListener implements View.OnClickListener {
	
	final LoginActivity activity;

	LoginButtonClickListener(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.login();
	}
};
