/*
 * Holds a LoginActivity and calls its initWeiboSso on every click; which view was clicked does not
 * matter.
 */
package com.dorrivio.android.airscale;

import android.view.View;

/**
 * Starts the Weibo sign-in in LoginActivity.initWeiboSso(); this only forwards the click.
 */
class WeiboLoginClickListener implements View.OnClickListener {
	
	final LoginActivity activity;

	WeiboLoginClickListener(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.initWeiboSso();
	}
};
