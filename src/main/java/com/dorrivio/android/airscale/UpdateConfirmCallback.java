package com.dorrivio.android.airscale;

import android.content.Intent;
import android.net.Uri;

import utils.ConfirmCallback;

/**
 * Runs from the confirm button of the update dialog: opens the app's store page.
 */
class UpdateConfirmCallback implements ConfirmCallback {
	final VersionCheckResponseHandler handler;

	UpdateConfirmCallback(VersionCheckResponseHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onConfirm() {
		handler.fragment.getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + handler.fragment.getActivity().getPackageName())));
	}
}
