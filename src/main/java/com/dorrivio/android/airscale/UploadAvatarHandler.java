/*
 * Handles the reply to an avatar upload for UserEditActivity. HTTP failures are only logged. A 200
 * reply must carry rep.code and rep.success. Code 0 toasts success and saves the avatar bitmap
 * locally under getAvatarFileName, code 1 offers a login redirect through LoginRedirectListener,
 * and code 2 or any other code shows an error dialog.
 */
package com.dorrivio.android.airscale;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dorrivio.android.airscaleu.R;

import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import utils.AppUtils;
import utils.UiUtils;

class UploadAvatarHandler extends JsonHttpResponseHandler {
	final String tag;
	final UserEditActivity activity;

	UploadAvatarHandler(UserEditActivity activity, String tag) {
		super();

		this.activity = activity;
		this.tag = tag;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		AppUtils.logFailureWithBody(tag, responseString, throwable);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		AppUtils.logFailureObject(tag, throwable, errorResponse);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		if (statusCode == 200) {
			AppUtils.logSuccess(tag, response);
		} else {
			return;
		}
		
		try {
			int code = Integer.parseInt(response.getJSONObject("rep").getString("code"));
			// A missing success field throws JSONException, and no branch runs, even for code 0.
			int success = Integer.parseInt(response.getJSONObject("rep").getString("success"));
			
			switch (code) {
			case 0:
				UiUtils.showToast(activity, activity.getString(R.string.success_saving_user_avatar));
				
				//存储完成后，上传头像
				if (activity.resultIntent != null) {
					try {
						//获取相册的数据
						activity.saveBitmap(activity.extractBitmap(activity.resultIntent), activity.getAvatarFileName());
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else if (activity.loginType != 0 && activity.oauthAvatar != null) {
					try {
						//获取OAUTH的相册数据
						activity.saveBitmap(activity.oauthAvatar, activity.getAvatarFileName());
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				break;
			case 1:
				// LoginRedirectListener receives this handler and reaches the activity through its
				// activity field.
				UiUtils.showDialog(activity, activity.getString(R.string.invalid_token), false, new LoginRedirectListener(this));
				break;
			case 2:
				UiUtils.showDialog(activity, activity.getString(R.string.error_upload_user_avatar), false, null);
				break;
			default:
				UiUtils.showDialog(activity, activity.getString(R.string.error_saving_data), false, null);
				break;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
