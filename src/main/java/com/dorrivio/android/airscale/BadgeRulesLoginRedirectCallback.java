/*
 * Confirm action that sends the user from the badge-rules screen to LoginActivity and finishes
 * this screen. For email logins it passes the UserUtils user id as the "email" extra.
 */
package com.dorrivio.android.airscale;

import android.content.Intent;

import utils.ConfirmCallback;
import utils.UserUtils;

class BadgeRulesLoginRedirectCallback implements ConfirmCallback {
	final BadgeRulesActivity activity;
	
	BadgeRulesLoginRedirectCallback(BadgeRulesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
        Intent intent = new Intent(activity, LoginActivity.class);
        if (UserUtils.getInstance().isEmailLogin()) {
            intent.putExtra("email", UserUtils.getInstance().getUserId());
        }
        activity.startActivity(intent);
        activity.finish();
	}

}
