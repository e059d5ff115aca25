/*
 * When its BtDataReceiver callback fires, logs an error under MainFragment.TAG and finishes the
 * fragment's activity, whatever the intent carries.
 */
package com.dorrivio.android.airscale;

import android.content.Intent;

import com.dorrivio.android.airscale.bluetooth.BtDataReceiver;

import utils.Logger;

class KillActivityReceiver extends BtDataReceiver
{
	final MainFragment fragment;

	KillActivityReceiver(MainFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onDataReceived(Intent i)
	{
		Logger.logError(MainFragment.TAG, "Kill activity.");
		fragment.getActivity().finish();
	}
}
