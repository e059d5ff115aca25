package com.dorrivio.android.airscale;

import android.content.Intent;

import utils.ConfirmCallback;
import utils.UserUtils;

class AddFriendLoginRedirectCallback implements ConfirmCallback {
	final AddFriendActivity activity;
	
	AddFriendLoginRedirectCallback(AddFriendActivity activity) {
		this.activity = activity;
	}

	/**
	 * Email logins pass the current user's email as "email". Finishing keeps this screen off the
	 * back stack.
	 */
	@Override
	public void onConfirm() {
        Intent intent = new Intent(activity, LoginActivity.class);
        if (UserUtils.getInstance().isEmailLogin()) {
            intent.putExtra("email", UserUtils.getInstance().getCurrentUser().getEmail());
        }
        activity.startActivity(intent);
        activity.finish();
	}

}
