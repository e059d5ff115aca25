/*
 * Positive-button handler of UserEditActivity's confirm dialog. It dismisses the dialog first,
 * then calls saveUser to submit the edit.
 */
package com.dorrivio.android.airscale;

import android.content.DialogInterface;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
	final UserEditActivity activity;
	
	ConfirmDialogClickListener(UserEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.saveUser();
	}

}
