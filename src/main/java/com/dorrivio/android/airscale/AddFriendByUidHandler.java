package com.dorrivio.android.airscale;

import com.b.a.a.r;
import com.dorrivio.android.airscaleu.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import utils.AppUtils;
import utils.UiUtils;

/**
 * Handles the add-friend reply. Every rep.code, unknown ones included, goes to
 * handleAddFriendResult.
 */
class AddFriendByUidHandler extends r {
	final AddFriendActivity activity;
	
	AddFriendByUidHandler(AddFriendActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void a(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.a(statusCode, headers, responseString, throwable);
		AppUtils.logFailureWithBody("AddFriendActivity AddFriendByUid ", responseString, throwable);
		UiUtils.showDialog(activity, activity.getString(R.string.add_friend_error_exception), false, null);
	}

	@Override
	public void a(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.a(statusCode, headers, throwable, errorResponse);
		AppUtils.logFailureObject("AddFriendActivity AddFriendByUid ", throwable, errorResponse);
		UiUtils.showDialog(activity, activity.getString(R.string.add_friend_error_network), false, null);
	}

	@Override
	public void a(int statusCode, Header[] headers, JSONObject response) {
		super.a(statusCode, headers, response);
		// Logged before the status check; non-200 replies are then ignored without a dialog.
		AppUtils.logSuccess("AddFriendActivity AddFriendByUid ", response);
		if (statusCode == 200) {
			try {
				int code = Integer.parseInt(response.getJSONObject("rep").getString("code"));
				activity.handleAddFriendResult(code);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void d() {
		super.d();
		activity.hideProgress();
	}

	@Override
	public void e() {
		super.e();
		activity.hideProgress();
	}
}
