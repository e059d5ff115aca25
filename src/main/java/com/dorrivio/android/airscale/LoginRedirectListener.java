package com.dorrivio.android.airscale;

import android.content.Intent;

import utils.ConfirmCallback;
import utils.UserUtils;

/**
 * Confirm action of the invalid-token dialog. It opens login, passing the user's email as "email"
 * for email logins only.
 */
class LoginRedirectListener implements ConfirmCallback {
	final UploadAvatarHandler host;

	LoginRedirectListener(UploadAvatarHandler host) {
		this.host = host;
	}

	@Override
	public void onConfirm() {
		Intent intent = new Intent(host.activity, LoginActivity.class);
		if (UserUtils.getInstance().isEmailLogin()) {
			intent.putExtra("email", host.activity.currentUser.getEmail());
		}
		host.activity.startActivity(intent);
		host.activity.finish();
	}
}
