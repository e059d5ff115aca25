/*
 * When the dialog this listener is set on is cancelled, it cancels all CloudApi requests made for
 * the fragment's activity.
 */
package com.dorrivio.android.airscale;

import android.content.DialogInterface;

import utils.CloudApi;

 class RankingCancelListener implements DialogInterface.OnCancelListener {
	
	final RankingListFragment fragment;
	RankingCancelListener(RankingListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		CloudApi.cancelAll(fragment.getActivity()); // cancel all request
	}
}
