/*
 * Turns the server's registration reply into a dialog for the user. Transport failures show an
 * exception or network error message. On HTTP 200, the integer rep.code picks the message, and
 * only code 0 attaches RegisterSuccessCallback, which finishes the activity once acknowledged. The
 * email is passed as the label to every AppUtils log call.
 */
package com.dorrivio.android.airscale;

import android.app.AlertDialog;

import com.dorrivio.android.airscaleu.R;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppUtils;
import utils.UiUtils;

 /**
  * Handles the registration result. The passed-in progress dialog is dismissed in onFinish().
  */
 class RegisterResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {

	final RegisterActivity activity;
	final String email;
	final AlertDialog dialog;

	RegisterResponseHandler(final RegisterActivity activity,
							final String email,
							final AlertDialog dialog) {
		super();
		this.activity = activity;
		this.email = email;
		this.dialog = dialog;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		UiUtils.showDialog(activity, activity.getString(R.string.act_log_txt_exception_error), false, null);
		AppUtils.logFailureWithBody(this.email, responseString, throwable);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		AppUtils.logFailureObject(this.email, throwable, errorResponse);
		UiUtils.showDialog(activity, activity.getString(R.string.act_log_txt_net_error), false, null);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
		super.onSuccess(statusCode, headers, json);
		if (statusCode == HttpStatus.SC_OK) {
			AppUtils.logSuccess(this.email, json);
			try {
				// Unlike the other handlers, code is read with getInt, which accepts both a JSON
				// number and a numeric string.
				int code = json.getJSONObject("rep").getInt("code");
				switch (code) {
					// Code 0 shows register_success with the success callback. Codes 1, 2 and 3
					// show their act_reg_txt messages, and any other value shows
					// act_log_txt_server_error.
					case 0: {
						UiUtils.showDialog(activity, activity.getString(R.string.register_success), false,
								new RegisterSuccessCallback(this));
					}
					break;
					case 1: {
						UiUtils.showDialog(activity, activity.getString(R.string.act_reg_txt_email_exist), false, null);
					}
					break;
					case 2: {
						UiUtils.showDialog(activity, activity.getString(R.string.act_reg_txt_email_not_validation)
								, false, null);
					}
					break;
					case 3: {
						UiUtils.showDialog(activity, activity.getString(R.string.act_reg_txt_email_format_error), false, null);
					}
					break;
					default: {
						UiUtils.showDialog(activity, activity.getString(R.string.act_log_txt_server_error), false, null);
					}
				}
			} catch (JSONException e) {
				// A malformed body shows the same exception message as a string-body failure.
				UiUtils.showDialog(activity, activity.getString(R.string.act_log_txt_exception_error), false, null);
			}
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		// Outside touches are re-enabled on the dialog just before it is dismissed. Because this
		// runs after success or failure, the dialog closes on every finished outcome.
		dialog.setCanceledOnTouchOutside(true);
		dialog.dismiss();
	}

}
