/*
 * Handles the reply describing the splash-screen image for the main sliding activity. A 200 reply
 * with "rep.code" 0 takes the first entry of "data.content", its first "url" and its "end_date",
 * and passes them to loadSplashScreen. Code 1 deletes the image file whose path is stored under
 * "splashScreenImagePath", then clears the saved splash info with two empty strings. Other codes,
 * and both failure callbacks, do nothing beyond logging.
 */
package com.dorrivio.android.airscale;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppUtils;

class FlashImageHandler extends com.loopj.android.http.JsonHttpResponseHandler {

	final MainSlidingActivity activity;

	FlashImageHandler(MainSlidingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
		super.onFailure(statusCode, headers, responseBody, error);
		AppUtils.logFailureWithBody("MainSlidingActivity GetFlashImage ", responseBody, error);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject object) {
		super.onFailure(statusCode, headers, error, object);
		AppUtils.logFailureObject("MainSlidingActivity GetFlashImage ", error, object);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		// The success log is written only inside this check, so a non-200 or null reply leaves no
		// success log.
		if (statusCode == 200 && response != null) {
			AppUtils.logSuccess("MainSlidingActivity GetFlashImage ", response);
			try {
				switch ((Integer.parseInt(response.getJSONObject("rep").getString("code")))) {
				case 0:
					JSONObject dataObj = response.getJSONObject("rep").getJSONObject("data");
					if (dataObj != null) {
						// Only index 0 of the content array and of its url array is read. An empty
						// array throws JSONException, which is caught below and leaves the splash
						// untouched.
						JSONObject firstContentObj = dataObj.getJSONArray("content").getJSONObject(0);
						JSONArray firstUrlObj = firstContentObj.getJSONArray("url");
						String imageUrl = firstUrlObj.getString(0);
						String endDate = firstContentObj.getString("end_date");

						activity.loadSplashScreen(imageUrl, endDate);
					}
					break;
				case 1:
					// 删除已保存的启动图片
					String imagePath = activity.prefs.getString("splashScreenImagePath", "");
					File file = new File(imagePath);
					if (file.exists()) {
						file.delete();
					}
					activity.saveSplashInfo("", "");
					break;
				default:
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
