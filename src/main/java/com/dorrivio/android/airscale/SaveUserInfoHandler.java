/*
 * Handles the reply to saving user info from UserEditActivity, logging under the caller's tag. On
 * rep.code 0 it toasts success and leaves: modify mode finishes with a slide-down, and other modes
 * open MainSlidingActivity and finish. HTTP failures, non-zero codes and malformed replies each
 * show an error-saving dialog, while a non-200 success returns silently. Both onFinish and
 * onCancel close the progress dialog.
 */
package com.dorrivio.android.airscale;

import android.content.Intent;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dorrivio.android.airscaleu.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import utils.AppUtils;
import utils.Logger;
import utils.UiUtils;

class SaveUserInfoHandler extends JsonHttpResponseHandler {
	final String tag;
	final UserEditActivity activity;

	SaveUserInfoHandler(UserEditActivity activity, String tag) {
		super();
		this.activity = activity;
		this.tag = tag;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		AppUtils.logFailureWithBody(tag, responseString, throwable);
		UiUtils.showDialog(activity, activity.getString(R.string.error_saving_data) + "\n" + activity.getString(R.string.act_log_txt_exception_error), false, null);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		AppUtils.logFailureObject(tag, throwable, errorResponse);
		UiUtils.showDialog(activity, activity.getString(R.string.error_saving_data) + "\n" + activity.getString(R.string.act_log_txt_net_error), false, null);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		// The reply is logged before the status check, so non-200 replies appear in the log too.
		AppUtils.logSuccess(tag, response);
		if (statusCode != 200) {
			return;
		}

		try {
			int code = Integer.parseInt(response.getJSONObject("rep").getString("code"));

			switch (code) {
			case 0:
				UiUtils.showToast(activity, activity.getString(R.string.success_saving_data));

				// 修改用户
				if (activity.editMode == EditMode.EDIT_MODE_MODIFY) {
					activity.finish();
					activity.overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_down);
				} else {
					// Register, OAuth register and guest modes go on to the main screen, and
					// finish takes the edit screen off the back stack.
					Intent intent = new Intent(activity, MainSlidingActivity.class);
					activity.startActivity(intent);
					activity.finish();
				}
				break;
			// Code 1 shows the generic save error instead of redirecting to login.
			case 1:
				Logger.logInfo(UserEditActivity.TAG, "push user info to server error-invoke token");
				UiUtils.showDialog(activity, activity.getString(R.string.error_saving_data), false, null);
				break;
			default:
				Logger.logInfo(UserEditActivity.TAG, "push user info to server error-default");
				UiUtils.showDialog(activity, activity.getString(R.string.error_saving_data), false, null);
				break;
			}

		} catch (JSONException e) {
			// A malformed reply also ends in the error-saving dialog, not just a printed trace.
			e.printStackTrace();
			UiUtils.showDialog(activity, activity.getString(R.string.error_saving_data), false, null);
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		// Dismissed only if showing; onFinish() and onCancel() do the same, so the dialog closes whichever of
		// them runs.
		if (activity.progressDialog.isShowing()) {
			activity.progressDialog.setCanceledOnTouchOutside(true);
			activity.progressDialog.dismiss();
		}
	}

	@Override
	public void onCancel() {
		super.onCancel();
		if (activity.progressDialog.isShowing()) {
			activity.progressDialog.setCanceledOnTouchOutside(true);
			activity.progressDialog.dismiss();
		}
	}
}
