/*
 * Forwards a tap on a list row to the add-friend screen, which shows that ranking friend only when
 * its ranking list exists and is not empty.
 */
package com.dorrivio.android.airscale;

import android.view.View;
import android.widget.AdapterView;

class AddFriendItemClickListener implements AdapterView.OnItemClickListener {
	
	final AddFriendActivity activity;

	AddFriendItemClickListener(AddFriendActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (activity.rankingList != null && activity.rankingList.size() > 0) {
			activity.showRankingFriend(position);
		}
	}
};
