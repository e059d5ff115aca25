/*
 * Forwards a click to AddFriendActivity.askAddFriend with the list position that was fixed when
 * the listener was created.
 */
package com.dorrivio.android.airscale;

import android.view.View;

class FriendClickListener implements View.OnClickListener
{
	final AddFriendActivity activity;

	final int position;

	FriendClickListener(AddFriendActivity activity, int position)
	{
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		activity.askAddFriend(position);
	}
}
