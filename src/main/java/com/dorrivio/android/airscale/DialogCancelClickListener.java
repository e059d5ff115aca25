/*
 * Cancels the alert dialog it was built with when the attached view is clicked. The dialog closes
 * and nothing else happens.
 */
package com.dorrivio.android.airscale;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
	

	final LoginActivity activity;
	final AlertDialog dialog;
	
	DialogCancelClickListener(LoginActivity activity, AlertDialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.cancel();
	}
};
