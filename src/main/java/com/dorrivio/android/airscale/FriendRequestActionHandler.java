/*
 * Handles the reply to accepting or denying one friend request in the friend-request activity. The
 * handler keeps the list entry object rather than its index. On "rep.code" 0 that entry is removed
 * and the adapter redrawn. An "accept" action also sets the static pendingFriendRefresh flag on
 * RankingListFragment. Code 1 shows the invalid-token dialog, code 2 shows a toast, and each
 * failure callback shows a network-error toast.
 */
package com.dorrivio.android.airscale;

import com.dorrivio.android.airscaleu.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppUtils;
import utils.UiUtils;

class FriendRequestActionHandler extends com.loopj.android.http.JsonHttpResponseHandler {

	final RankingFriendReqActivity activity;
	final Object request;
	final String action;

	FriendRequestActionHandler(RankingFriendReqActivity activity, int position, String action) {
		this.activity = activity;
		// The entry is read when the action is sent, not when the reply arrives. This ties the
		// reply to the row that was at this position when the user acted.
		this.request = activity.friendRequests.get(position);
		this.action = action;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
		super.onFailure(statusCode, headers, responseBody, error);
		AppUtils.logFailureWithBody("RankingFriendReqActivity SetFriendRequest ", responseBody, error);
		UiUtils.showToast(activity, activity.getString(R.string.act_log_txt_net_error));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject object) {
		super.onFailure(statusCode, headers, error, object);

		AppUtils.logFailureObject("RankingFriendReqActivity SetFriendRequest ", error, object);
		UiUtils.showToast(activity, activity.getString(R.string.act_log_txt_net_error));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		// Non-200 successes are neither logged nor shown to the user.
		if (statusCode == 200) {
			AppUtils.logSuccess("RankingFriendReqActivity SetFriendRequest ", response);
			try {
				switch ((Integer.parseInt(response.getJSONObject("rep").getString("code")))) {
				case 0:
					// The request answered is removed, wherever earlier replies have moved it. The
					// row is removed before the adapter is told to redraw.
					activity.friendRequests.remove(request);
					activity.adapter.notifyDataSetChanged();
					// Any action other than exactly "accept" gets the deny toast and does not set
					// the refresh flag.
					if (action.equals("accept")) {
						RankingListFragment.pendingFriendRefresh = true;
						UiUtils.showToast(activity, activity.getString(R.string.ranking_friend_req_accept));
					} else {
						UiUtils.showToast(activity, activity.getString(R.string.ranking_friend_req_deny));
					}
					break;
				case 1:
					// token 失效
					activity.showInvalidTokenDialog();
					break;
				case 2:
					UiUtils.showToast(activity, activity.getString(R.string.ranking_friend_req_no_valid_log));
					break;
				default:
					break;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
