/*
 * Checks for pending friend requests and shows or hides the ranking fragment's request dot. A 200
 * reply with "rep.code" 0 makes the dot VISIBLE when "data.content" holds any entry, and INVISIBLE
 * when it is empty. INVISIBLE keeps the dot's layout space. Code 1 calls showInvalidToken.
 * Failures are only logged and leave the dot as it was.
 */
package com.dorrivio.android.airscale;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppUtils;

class FriendRequestCountHandler extends com.loopj.android.http.JsonHttpResponseHandler {

	final RankingListFragment fragment;

	FriendRequestCountHandler(RankingListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
		super.onFailure(statusCode, headers, responseBody, error);
		AppUtils.logFailureWithBody("RankingListFragment GetFriendRequest ", responseBody, error);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject object) {
		super.onFailure(statusCode, headers, error, object);
		AppUtils.logFailureObject("RankingListFragment GetFriendRequest ", error, object);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		AppUtils.logSuccess("RankingListFragment GetFriendRequest ", response);
		if (statusCode == 200) {
			try {
				switch ((Integer.parseInt(response.getJSONObject("rep").getString("code")))) {
				case 0:
					JSONObject obj = response.getJSONObject("rep").getJSONObject("data");
					JSONArray arr = obj.getJSONArray("content");

					// Only the count matters. One entry or ten both give VISIBLE, and the entries
					// themselves are never read.
					if (arr.length() > 0) {
						fragment.friendReqDot.setVisibility(View.VISIBLE);
					} else {
						fragment.friendReqDot.setVisibility(View.INVISIBLE);
					}
					break;
				case 1:
					fragment.showInvalidToken();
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
