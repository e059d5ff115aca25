/*
 * On confirmation, sends the user to the login screen, then finishes the hosting activity. The
 * stored email is passed along as the "email" extra only when the current login is an email login.
 */
package com.dorrivio.android.airscale;

import android.content.Intent;

import utils.ConfirmCallback;
import utils.UserUtils;

class RankingLoginRedirectCallback implements ConfirmCallback {

	final RankingListFragment fragment;

	RankingLoginRedirectCallback(RankingListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onConfirm() {
		Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);

		if (UserUtils.getInstance().isEmailLogin()) {
			intent.putExtra("email", fragment.userInfo.getEmail());
		}

		fragment.startActivity(intent);
		fragment.getActivity().finish();
	}
}
