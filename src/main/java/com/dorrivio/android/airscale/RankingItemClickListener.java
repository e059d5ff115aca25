/*
 * Passes a tap on a ranking list row to the fragment's showFriendInfo with the row position. The
 * view and row id are not used.
 */
package com.dorrivio.android.airscale;

import android.view.View;
import android.widget.AdapterView;

class RankingItemClickListener implements AdapterView.OnItemClickListener {

	final RankingListFragment fragment;

	RankingItemClickListener(RankingListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.showFriendInfo(position);
	}

}
