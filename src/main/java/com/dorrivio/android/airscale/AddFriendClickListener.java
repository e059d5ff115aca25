/*
 * Handles a tap on one ranking row by asking the user to confirm adding that row's person as a
 * friend. On confirmation, AddFriendConfirmCallback reads the same row again and sends the
 * request.
 */
package com.dorrivio.android.airscale;

import android.view.View;

import com.dorrivio.android.airscaleu.R;

import utils.UiUtils;

class AddFriendClickListener implements View.OnClickListener {
	final RankingListFragment fragment;
	final int position;

	AddFriendClickListener(final RankingListFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		final String name0 = (fragment.rankingItems.get(position).get("name") + "");
		// A blank or whitespace-only name is replaced by a generic person string, so the question
		// still reads as a sentence.
		final String name = name0.trim().isEmpty() ? fragment.getString(R.string.ranking_add_friend_ask_person)
				: name0;
		String msg = fragment.getString(R.string.ranking_add_friend_ask_head) + " " + name + " "
				+ fragment.getString(R.string.ranking_add_friend_ask_tail);
		UiUtils.showDialog(fragment.getActivity(), msg, true, new AddFriendConfirmCallback(this));
	}

}
