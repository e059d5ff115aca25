package com.dorrivio.android.airscale;

import android.view.View;

/**
 * Forwards the click to LoginActivity.loginWithQq().
 */
class SecondaryActionClickListener implements View.OnClickListener {
	

	final LoginActivity activity;
	
	SecondaryActionClickListener(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.loginWithQq();
	}

};
