/*
 * Loads pending friend requests into the friend-request activity. A 200 reply with "rep.code" 0
 * turns each "data.content" item into a map of "email", "url", "name" and "uid" strings and
 * appends it to the activity's friendRequests list. It then sets a new RankingFriendReqAdapter
 * over that list on the list view. An empty array shows a toast and sets no adapter. Failures show
 * an error dialog only while the activity is not destroyed. The passed-in progress dialog is
 * closed when the request finishes or is cancelled.
 */
package com.dorrivio.android.airscale;

import android.app.AlertDialog;

import com.dorrivio.android.airscaleu.R;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppUtils;
import utils.RankingFriendReqAdapter;
import utils.UiUtils;

class FriendRequestHandler extends com.loopj.android.http.JsonHttpResponseHandler {

	final RankingFriendReqActivity activity;
	final AlertDialog dialog;

	FriendRequestHandler(RankingFriendReqActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
		super.onFailure(statusCode, headers, responseBody, error);
		// The reply can arrive after the activity has been destroyed. The dialog is skipped in
		// that case, but the failure is still logged below.
		if (!activity.isDestroyed()) {
			UiUtils.showDialog(
					activity,
					activity.getString(R.string.act_log_txt_exception_error),
					Boolean.FALSE,
					null);
		}
		AppUtils.logFailureWithBody("RankingFriendReqActivity GetFriendRequest ", responseBody, error);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject object) {
		super.onFailure(statusCode, headers, error, object);
		// Same guard as the other failure path: the dialog is skipped once the activity is
		// destroyed, and logging still happens.
		if (!activity.isDestroyed()) {
			UiUtils.showDialog(
					activity,
					activity.getString(R.string.act_log_txt_net_error),
					Boolean.FALSE,
					null);
		}
		AppUtils.logFailureObject("RankingFriendReqActivity GetFriendRequest ", error, object);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		// Non-200 replies are ignored here; the dialog is still closed by onFinish() or onCancel().
		if (statusCode == 200) {
			AppUtils.logSuccess("RankingFriendReqActivity GetFriendRequest ", response);
			try {
				switch ((Integer.parseInt(response.getJSONObject("rep").getString("code")))) {
				case 0:
					JSONObject dataObj = response.getJSONObject("rep").getJSONObject("data");
					JSONArray contentArr = dataObj.getJSONArray("content");
					int number = contentArr.length();

					if (number > 0) {
						for (int i = 0; i < number; i++) {
							// If an item lacks any of the four keys, getString throws and the
							// catch below ends the loop. Maps already added stay in
							// friendRequests, but no adapter is set for them.
							JSONObject item = contentArr.getJSONObject(i);
							String email = item.getString("email");
							String imgUrl = item.getString("url");
							String name = item.getString("name");
							String uid = item.getString("uid");

							Map<String, Object> map = new HashMap<String, Object>();
							map.put("email", email);
							map.put("url", imgUrl);
							map.put("name", name);
							map.put("uid", uid);
							// Entries are appended to whatever friendRequests already holds; the
							// list is not cleared first.
							activity.friendRequests.add(map);
						}

						// A new adapter is stored in activity.adapter. FriendRequestActionHandler
						// later reads that field to redraw the list after removing a row.
						activity.adapter = new RankingFriendReqAdapter(activity, activity.friendRequests);
						activity.listView.setAdapter(activity.adapter);
					} else {
						UiUtils.showToast(activity, activity.getString(R.string.ranking_friend_req_no));
					}

					break;

				case 1:
					// token失效
					activity.showInvalidTokenDialog();
					break;
				default:
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		// Both onFinish() and onCancel() close the dialog. The isShowing check lets whichever runs second do
		// nothing.
		if (dialog.isShowing()) {
			dialog.setCanceledOnTouchOutside(true);
			dialog.dismiss();
		}
	}

	@Override
	public void onCancel() {
		super.onCancel();
		if (dialog.isShowing()) {
			dialog.setCanceledOnTouchOutside(true);
			dialog.dismiss();
		}
	}

}
