/*
 * Handles the reply to an email-and-password login. Transport and parse failures show an error
 * dialog, and a 200 reply is routed by its "rep" code. Code 0 saves the email and token, then
 * requests the user's profile. Whatever the outcome, onFinish closes the progress dialog passed in
 * if it is still showing.
 */
package com.dorrivio.android.airscale;

import android.app.AlertDialog;

import com.dorrivio.android.airscaleu.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppUtils;
import utils.UiUtils;

class EmailLoginResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
	
	final LoginActivity activity;
	final AlertDialog dialog;

	EmailLoginResponseHandler(LoginActivity activity,
			AlertDialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseBody, Throwable error) {
		super.onFailure(statusCode, headers, responseBody, error);
		AppUtils.logFailureWithBody("LoginActivity LoginWithEmailAndPassword ", responseBody, error);
		// A failure with a raw text body reports an exception error, while the JSON failure
		// overload below reports a network error.
		UiUtils.showDialog(activity, activity.getString(R.string.act_log_txt_exception_error), Boolean.valueOf(false),null);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable e, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, e, errorResponse);
		AppUtils.logFailureObject("LoginActivity LoginWithEmailAndPassword ", e, errorResponse);
		UiUtils.showDialog(activity, activity.getString(R.string.act_log_txt_net_error), Boolean.valueOf(false),null);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);		
		if (statusCode == 200) {
			AppUtils.logSuccess("LoginActivity LoginWithEmailAndPassword ", response);
			try {
				JSONObject reply = response.getJSONObject("rep");
				switch (reply.getInt("code")) {
				case 0:
					String token = reply.getJSONObject("data")
							.getString("token");
					// The login state is saved before the profile request is made, so the stored
					// token does not depend on that request succeeding.
					activity.saveLoginState(activity.currentEmail,
							token);
					activity.requestUserInfo(token);
					break;
				case 1:
					// 邮箱不能登录
					UiUtils.showDialog(
							activity,
							activity.getString(R.string.act_log_txt_email_not_validation), Boolean.valueOf(false),null);
					break;
				case 2:
					// 邮箱不存在
					UiUtils.showDialog(
							activity,
							activity.getString(R.string.act_log_txt_email_not_exist), Boolean.valueOf(false),null);
					break;
				// Any code other than 0, 1 or 2, for example 3, is shown as a wrong password.
				default:
					UiUtils.showDialog(
							activity,
							activity.getString(R.string.act_log_txt_wrong_password), Boolean.valueOf(false),null);
					break;
				}
			} catch (JSONException e) {
				UiUtils.showDialog(activity,
						activity.getString(R.string.act_log_txt_exception_error), Boolean.valueOf(false),null);
			}
		} else {
			// A success callback with a status other than 200 is shown as a network error.
			UiUtils.showDialog(activity,
					activity.getString(R.string.act_log_txt_net_error), Boolean.valueOf(false),null);
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		// Checked first, so a dialog that was already dismissed, for example by the user, is not
		// dismissed again.
		if (dialog.isShowing()) {
			dialog.setCanceledOnTouchOutside(true);// 加上这句话设置点击外面后会消失
			dialog.dismiss();
		}
	}

}
