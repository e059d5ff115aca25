/*
 * Reports the result of a reset-password request through the login activity, reached via the click
 * listener that started it. Reply codes 0, 1 and 2 show the success, unknown-email and
 * unvalidated-email dialogs. A JSON failure shows a long network-error toast, and a text failure
 * is only logged.
 */
package com.dorrivio.android.airscale;

import android.widget.Toast;

import com.dorrivio.android.airscaleu.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppUtils;
import utils.UiUtils;

class ResetPasswordResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
	
	final ResetPasswordClickListener listener;

	ResetPasswordResponseHandler(ResetPasswordClickListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
		// A text-body failure is only logged, and the user sees no message.
		super.onFailure(statusCode, headers, responseBody, error);
		AppUtils.logFailureWithBody("LoginActivity ResetPasswordWithEmail ", responseBody, error);
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable e, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, e, errorResponse);
		Toast.makeText(listener.activity, R.string.act_log_txt_net_error, Toast.LENGTH_LONG).show();
		AppUtils.logFailureObject("LoginActivity ResetPasswordWithEmail ", e, errorResponse);
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		// Any success callback is parsed, whatever its status code.
		super.onSuccess(statusCode, headers, response);
		AppUtils.logSuccess("LoginActivity ResetPasswordWithEmail ", response);
		try {
			switch (Integer.parseInt(response.getJSONObject("rep").getString("code"))) {
			case 0:
				UiUtils.showDialog(
						listener.activity,
						listener.activity.getString(R.string.reset_password_success), Boolean.valueOf(false),null);
				break;
			case 1:
				// 用户邮箱不存在
				UiUtils.showDialog(
						listener.activity,
						listener.activity.getString(R.string.act_log_txt_email_not_exist), Boolean.valueOf(false),null);
				break;
			case 2:
				UiUtils.showDialog(
						listener.activity,
						listener.activity.getString(R.string.act_reg_txt_email_not_validation), Boolean.valueOf(false),null);
				break;

			// Other codes end with no message. A reply missing "rep" or "code" is caught below and
			// only printed.
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
};
