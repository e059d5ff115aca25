/*
 * Handles the reply carrying the avatar image URL for the main sliding activity. When "rep.code"
 * is 0 and "rep.data.url" is non-empty, it starts a new thread running AvatarImageDownloader with
 * that URL. This keeps the download off the thread that delivers this callback. Failures are only
 * logged.
 */
package com.dorrivio.android.airscale;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppUtils;

/**
 * Description: 获取头像图片Url的回调
 */
class AvatarUrlHandler extends com.loopj.android.http.JsonHttpResponseHandler {

	final MainSlidingActivity activity;

	AvatarUrlHandler(MainSlidingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject object) {
		super.onFailure(statusCode, headers, error, object);
		AppUtils.logFailureObject("MainSlidingActivity GetAvatarImageUrl ", error, object);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		AppUtils.logSuccess("MainSlidingActivity GetAvatarImageUrl ", response);

		// A missing "rep", "data", "code" or "url" throws JSONException. It is printed here and no
		// download starts.
		try {
			JSONObject repObj = response.getJSONObject("rep");
			JSONObject dataObj = repObj.getJSONObject("data");
			if (null != dataObj && Integer.parseInt(response.getJSONObject("rep").getString("code")) == 0) {
				String url = dataObj.getString("url");
				// An empty url string starts no thread.
				if (null != url && url.length() != 0) {
					AvatarImageDownloader downloader = new AvatarImageDownloader(this, url);
					new Thread(downloader).start();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
