/*
 * Handles the reply to an add-friend-by-uid request for AddFriendActivity. Raw-text failures and
 * JSON failures each log and show a different error dialog. A 200 success passes the parsed
 * rep.code to handleAddFriendResult, which decides what the user sees. onFinish and onCancel both
 * hide the progress indicator, so it clears whether the request completes or is cancelled.
 */
package com.dorrivio.android.airscale;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dorrivio.android.airscaleu.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import utils.AppUtils;
import utils.UiUtils;

class AddFriendByUidHandler extends JsonHttpResponseHandler {
	final AddFriendActivity activity;
	
	AddFriendByUidHandler(AddFriendActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		AppUtils.logFailureWithBody("AddFriendActivity AddFriendByUid ", responseString, throwable);
		UiUtils.showDialog(activity, activity.getString(R.string.add_friend_error_exception), false, null);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		AppUtils.logFailureObject("AddFriendActivity AddFriendByUid ", throwable, errorResponse);
		UiUtils.showDialog(activity, activity.getString(R.string.add_friend_error_network), false, null);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		AppUtils.logSuccess("AddFriendActivity AddFriendByUid ", response);
		// A non-200 success does nothing here; onFinish still clears the progress indicator.
		if (statusCode == 200) {
			try {
				int code = Integer.parseInt(response.getJSONObject("rep").getString("code"));
				// Every code, including unknown ones, goes to the activity unfiltered.
				activity.handleAddFriendResult(code);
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
