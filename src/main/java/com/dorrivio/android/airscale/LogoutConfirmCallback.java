/*
 * Runs once the logout question is confirmed. It starts the login screen, then finishes the
 * hosting activity so it leaves the back stack.
 */
package com.dorrivio.android.airscale;

import android.content.Intent;

import utils.ConfirmCallback;

class LogoutConfirmCallback implements ConfirmCallback {
	final SettingsLogoutClickListener listener;

	LogoutConfirmCallback(SettingsLogoutClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onConfirm() {
		Intent intent = new Intent(listener.fragment.getActivity(), LoginActivity.class);
		listener.fragment.startActivity(intent);
		listener.fragment.getActivity().finish();
	}
}
