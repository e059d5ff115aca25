/*
 * Starts LoginActivity and then finishes the current activity, so pressing back from the login
 * screen does not return to this one.
 */
package com.dorrivio.android.airscale;

import android.content.Intent;
import android.view.View;

class LoginClickListener implements View.OnClickListener
{
	final MainFragment fragment;

	LoginClickListener(MainFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent();
		intent.setClass(fragment.getActivity(), LoginActivity.class);
		fragment.startActivity(intent);
		fragment.getActivity().finish();
	}
}
