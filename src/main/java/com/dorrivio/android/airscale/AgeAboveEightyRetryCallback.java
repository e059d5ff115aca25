/*
 * Confirm action of the over-eighty age dialog. It reopens the date picker with the listener's
 * original date and format so the user can pick again.
 */
package com.dorrivio.android.airscale;

import utils.ConfirmCallback;

class AgeAboveEightyRetryCallback implements ConfirmCallback {
	final BirthdayDateSetListener listener;
	
	AgeAboveEightyRetryCallback(BirthdayDateSetListener listener) {
		this.listener = listener;
	}

	@Override
	public void onConfirm() {
		listener.activity.showDatePicker(listener.date, listener.format);
	}
}
