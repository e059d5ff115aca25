/*
 * Confirm action that opens LoginActivity and finishes the friend-request activity. For email
 * logins it adds the user's email as the "email" extra. Other login types start the login screen
 * with no extra.
 */
package com.dorrivio.android.airscale;

import android.content.Intent;

import utils.ConfirmCallback;
import utils.UserUtils;

class RedirectToLoginCallback implements ConfirmCallback {

	final RankingFriendReqActivity activity;

	RedirectToLoginCallback(RankingFriendReqActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		Intent intent = new Intent(activity, LoginActivity.class);
		if (UserUtils.getInstance().isEmailLogin()) {
			intent.putExtra("email", activity.userInfo.getEmail());
		}

		activity.startActivity(intent);
		activity.finish();
	}

}
