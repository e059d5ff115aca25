/*
 * Dialog button handler that only dismisses the dialog; the stored activity is never used.
 */
package com.dorrivio.android.airscale;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
	final UserEditActivity activity;
	
	DismissDialogClickListener(UserEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
	}

}
