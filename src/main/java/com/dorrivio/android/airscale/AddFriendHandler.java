/*
 * Handles the reply to an add-friend request made from a ranking list fragment. A 200 JSON reply
 * has its "rep.code" string parsed to an int and passed to the fragment's handleAddFriendResult,
 * which decides what happens next. Each failure path logs and shows an error dialog. A failure
 * with a text body and a failure with a JSON object use different message strings. The fragment's
 * progress dialog is dismissed when the request finishes or is cancelled.
 */
package com.dorrivio.android.airscale;

import com.dorrivio.android.airscaleu.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppUtils;
import utils.UiUtils;

class AddFriendHandler extends com.loopj.android.http.JsonHttpResponseHandler {

	final RankingListFragment fragment;

	AddFriendHandler(RankingListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
		super.onFailure(statusCode, headers, responseBody, error);
		AppUtils.logFailureWithBody("RankingListFragment AddFriendByUid ", responseBody, error);
		UiUtils.showDialog(
				fragment.getActivity(),
				fragment.getString(R.string.add_friend_error_exception),
				Boolean.FALSE,
				null);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject object) {
		super.onFailure(statusCode, headers, error, object);
		AppUtils.logFailureObject("RankingListFragment AddFriendByUid ", error, object);
		UiUtils.showDialog(
				fragment.getActivity(),
				fragment.getString(R.string.add_friend_error_network),
				Boolean.FALSE,
				null);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		AppUtils.logSuccess("RankingListFragment AddFriendByUid ", response);
		// Only a 200 status is read. Any other success status ends here, and onFinish() still
		// closes the progress dialog.
		if (statusCode == 200) {
			try {
				// A missing "rep" or "code" throws JSONException, which is only printed. A code
				// that is not a number throws NumberFormatException, which this catch does not
				// handle.
				int repCode = Integer.parseInt(response.getJSONObject("rep").getString("code"));
				fragment.handleAddFriendResult(repCode);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFinish() {
		// onFinish() and onCancel() both dismiss the progress dialog, so it closes whichever way the request
		// ends.
		super.onFinish();
		fragment.dismissProgressDialog();
	}

	@Override
	public void onCancel() {
		super.onCancel();
		fragment.dismissProgressDialog();
	}

}
