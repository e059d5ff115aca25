/*
 * Receives the QQ SDK's login result and reports each outcome in a short toast. A non-empty JSON
 * result is handed on to the activity's doComplete.
 */
package com.dorrivio.android.airscale;

import android.widget.Toast;

import com.dorrivio.android.airscaleu.R;

import org.json.JSONObject;

/**
 * QQ登录的响应事件
 */
class QqLoginListener implements com.tencent.tauth.IUiListener {
	final LoginActivity activity;

	QqLoginListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(com.tencent.tauth.UiError e) {

		// A non-empty errorDetail is appended after a colon to the failure text. Without one, only
		// the plain failure text is shown.
		if (e.errorDetail != null && e.errorDetail.length() > 0) {

			Toast.makeText(activity,
					activity.getString(R.string.oauth_login_failure) + ":" + e.errorDetail,
					Toast.LENGTH_SHORT).show();
		} else {

			Toast.makeText(activity, activity.getString(R.string.oauth_login_failure),
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onComplete(Object response) {

		if (null == response) {
			Toast.makeText(activity, activity.getString(R.string.oauth_login_failure),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// The response is expected to be a JSONObject, and any other type throws
		// ClassCastException. An empty object counts as a failed login.
		JSONObject jsonResponse = (JSONObject) response;
		if (null != jsonResponse && jsonResponse.length() == 0) {
			Toast.makeText(activity, activity.getString(R.string.oauth_login_failure),
					Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(activity, activity.getString(R.string.oauth_login_success),
				Toast.LENGTH_SHORT).show();

		// This is reached only for a non-empty object, and only after the success toast has shown.
		activity.doComplete(jsonResponse);
	}

	@Override
	public void onCancel() {
		Toast.makeText(activity, activity.getString(R.string.oauth_login_cancel),
				Toast.LENGTH_SHORT).show();
	}
}
