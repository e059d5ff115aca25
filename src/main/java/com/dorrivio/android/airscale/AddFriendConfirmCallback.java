/*
 * Runs after the add-friend question is confirmed. It takes the uid of the row the listener was
 * built for and hands it to the fragment's sendAddFriend.
 */
package com.dorrivio.android.airscale;

import utils.ConfirmCallback;

class AddFriendConfirmCallback implements ConfirmCallback {
	final AddFriendClickListener holder;

	AddFriendConfirmCallback(AddFriendClickListener holder) {
		this.holder = holder;
	}

	@Override
	public void onConfirm() {
		// The uid is parsed from its string form, so a stored 42 becomes "42" and then 42.
		int uid = Integer.parseInt(holder.fragment.rankingItems.get(holder.position).get("uid") + "");
		holder.fragment.sendAddFriend(uid);
	}

}
