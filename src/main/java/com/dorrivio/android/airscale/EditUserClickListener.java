package com.dorrivio.android.airscale;

import android.content.Intent;
import android.view.View;

import com.dorrivio.android.airscaleu.R;

/**
 * Opens the user editor in modify mode and waits for its result. The request code is
 * MainLeftFragment.editUserRequestCode, which the result handler must match; the editor slides up while this
 * screen stays in place.
 */
class EditUserClickListener implements View.OnClickListener
{
	final MainLeftFragment fragment;

	EditUserClickListener(MainLeftFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent();
		intent.putExtra("edit_mode", EditMode.EDIT_MODE_MODIFY);
		intent.setClass(fragment.getActivity(), UserEditActivity.class);
		fragment.startActivityForResult(intent, MainLeftFragment.editUserRequestCode);
		fragment.getActivity().overridePendingTransition(R.anim.slide_in_up,
				R.anim.slide_stay);
	}
}
