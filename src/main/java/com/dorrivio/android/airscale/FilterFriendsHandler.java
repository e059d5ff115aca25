/*
 * Handles friend-search results for AddFriendActivity. Failures log and show an exception or
 * network error dialog. A 200 success switches on rep.code: 0 passes the whole response to
 * parseRankingList, 1 goes to invalid-token handling, 2 shows a search-failure toast, and other
 * codes do nothing. onFinish and onCancel both hide the progress indicator.
 */
package com.dorrivio.android.airscale;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dorrivio.android.airscaleu.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import utils.AppUtils;
import utils.UiUtils;

class FilterFriendsHandler extends JsonHttpResponseHandler {
	final AddFriendActivity activity;
	
	FilterFriendsHandler(AddFriendActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		AppUtils.logFailureWithBody("AddFriendActivity GetFilterFriends ", responseString, throwable);
		UiUtils.showDialog(activity, activity.getString(R.string.act_log_txt_exception_error), false, null);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		AppUtils.logFailureObject("AddFriendActivity GetFilterFriends ", throwable, errorResponse);
		UiUtils.showDialog(activity, activity.getString(R.string.act_log_txt_net_error), false, null);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		// Non-200 successes are neither logged nor shown; only the progress indicator is cleared.
		if (statusCode == 200) {
			AppUtils.logSuccess("AddFriendActivity GetFilterFriends ", response);
			try {
				int code = Integer.parseInt(response.getJSONObject("rep").getString("code"));
				switch (code) {
				case 0:
					// The full response is passed on rather than rep.data, so the ranking data is
					// parsed in the activity.
					activity.parseRankingList(response);
					break;
				case 1:
					activity.handleInvalidToken();
					break;
				case 2:
					UiUtils.showToast(activity, activity.getString(R.string.add_friend_search_failure));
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
		activity.hideProgress();
	}

	@Override
	public void onCancel() {
		super.onCancel();
		activity.hideProgress();
	}
}
