/*
 * Confirm action of the below-ten age dialog. It reopens the date picker with the listener's
 * original date and format so the user can pick again.
 */
package com.dorrivio.android.airscale;

import utils.ConfirmCallback;

class AgeBelowTenRetryCallback implements ConfirmCallback {
	final BirthdayDateSetListener listener;
	
	AgeBelowTenRetryCallback(BirthdayDateSetListener listener) {
		this.listener = listener;
	}

	@Override
	public void onConfirm() {
		listener.activity.showDatePicker(listener.date, listener.format);
	}
}
