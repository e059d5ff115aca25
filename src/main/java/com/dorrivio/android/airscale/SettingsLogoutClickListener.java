/*
 * A tap on the settings logout control asks for confirmation. Only on confirm does
 * LogoutConfirmCallback open the login screen and finish the current activity.
 */
package com.dorrivio.android.airscale;

import android.view.View;

import com.dorrivio.android.airscaleu.R;

import utils.UiUtils;

class SettingsLogoutClickListener implements View.OnClickListener {
	final SettingsFragment fragment;

	SettingsLogoutClickListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		UiUtils.showDialog(fragment.getActivity(), fragment.getString(R.string.fra_set_txt_logout), true,
				new LogoutConfirmCallback(this));
	}
}
