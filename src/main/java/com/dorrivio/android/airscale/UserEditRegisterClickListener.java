/*
 * In register mode a click shows the user_info_please_scale_first message in a dialog. In any
 * other edit mode the click does nothing.
 */
package com.dorrivio.android.airscale;

import android.view.View;

import com.dorrivio.android.airscaleu.R;

import utils.UiUtils;

class UserEditRegisterClickListener implements View.OnClickListener {
	final UserEditActivity activity;

	UserEditRegisterClickListener(UserEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.editMode == EditMode.EDIT_MODE_REGISTER)
			UiUtils.showDialog(activity, activity.getString(R.string.user_info_please_scale_first),
					false, null);
	}
}
