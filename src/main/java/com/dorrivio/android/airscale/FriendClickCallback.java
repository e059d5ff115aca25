/*
 * Confirm action for adding a friend from the search results. At confirm time it reads the "uid"
 * of rankingList entry position, parses it as an int and calls sendAddFriend.
 */
package com.dorrivio.android.airscale;

import java.util.Map;
import utils.ConfirmCallback;

class FriendClickCallback implements ConfirmCallback {
	final AddFriendActivity activity;
	final int position;
	
	FriendClickCallback(AddFriendActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}
	
	@Override
	public void onConfirm() {
		// The position is fixed at construction but the list is read at confirm time, so the list
		// must still hold that index.
		int uid = Integer.parseInt("" + ((Map) activity.rankingList.get(position)).get("uid"));
		activity.sendAddFriend(uid);
	}

}
