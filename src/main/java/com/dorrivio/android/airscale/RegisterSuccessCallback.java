/*
 * Finishes the registration activity once the user acknowledges the success dialog that
 * RegisterResponseHandler shows for code 0.
 */
package com.dorrivio.android.airscale;

import utils.ConfirmCallback;

class RegisterSuccessCallback implements ConfirmCallback {
	final RegisterResponseHandler handler;

	RegisterSuccessCallback(RegisterResponseHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onConfirm() {
		this.handler.activity.finish();
	}
}
