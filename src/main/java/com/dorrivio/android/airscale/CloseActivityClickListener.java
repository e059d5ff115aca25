/*
 * When clicked, finishes the activity hosting the fragment; the fragment must still be attached to
 * an activity.
 */
package com.dorrivio.android.airscale;

import android.view.View;

class CloseActivityClickListener implements View.OnClickListener
{

	final MainFragment fragment;

	CloseActivityClickListener(MainFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.getActivity().finish();
	}
}
