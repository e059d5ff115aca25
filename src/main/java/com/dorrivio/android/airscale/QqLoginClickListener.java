/*
 * Holds a LoginActivity and calls its loginWithQq on every click, whichever view was clicked.
 */
package com.dorrivio.android.airscale;

import android.view.View;

/**
 * Forwards the click to LoginActivity.loginWithQq().
 */
class QqLoginClickListener implements View.OnClickListener {
	

	final LoginActivity activity;
	
	QqLoginClickListener(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.loginWithQq();
	}

};
