/*
 * Fills the add-friend screen's badge slots from a badge-list JSON reply, and otherwise only logs.
 * Both failure overloads log the request and show nothing to the user. A 200 success reads
 * rep.code: code 0 walks rep.data.content and fills image and title slot i for user i, and code 1
 * hands control to the activity's invalid-token handling. Each image comes from the shared
 * BitmapCache when present and is otherwise loaded asynchronously into its slot.
 */
package com.dorrivio.android.airscale;

import android.graphics.Bitmap;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dorrivio.android.airscaleu.R;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import utils.AppUtils;
import utils.BitmapCache;
import utils.Logger;

class AddFriendBadgeHandler extends JsonHttpResponseHandler {
	final AddFriendActivity activity;
	
	AddFriendBadgeHandler(AddFriendActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		AppUtils.logFailureWithBody("AddFriendActivity GetUserBadge ", responseString, throwable);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		AppUtils.logFailureObject("AddFriendActivity GetUserBadge ", throwable, errorResponse);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		AppUtils.logSuccess("AddFriendActivity GetUserBadge ", response);

		try {
			if (statusCode == 200) {
				// The code arrives as a string and is parsed to an int. A missing rep or code
				// throws JSONException, and the whole update is skipped.
				int code = Integer.parseInt(response.getJSONObject("rep").getString("code"));
				switch (code) {
				case 0:
					JSONArray users = response.getJSONObject("rep").getJSONObject("data").getJSONArray("content");
					int count = users.length();
					// Only 1 to 4 entries are shown. With 3 users, slots 0 to 2 become visible and
					// slot 3 keeps its earlier state; an empty list or five or more entries leaves
					// every slot untouched.
					if (count > 0 && count <= 4) {
						for (int i = 0; i < count; i++) {
							JSONObject user = users.getJSONObject(i);
							activity.badgeImages[i].setVisibility(View.VISIBLE);

							String url = user.getString("url");
							Bitmap bitmap = BitmapCache.getInstance().getBitmap(url);
							
							if (bitmap != null) {
								Logger.logInfo("AddFriendActivity", "badge had cache");
								activity.badgeImages[i].setImageBitmap(bitmap);
							} else {
								Logger.logInfo("AddFriendActivity", "badge no cache");
								// On a cache miss the slot is tagged with its url and handed to
								// loadResizedImage, with the default home image as placeholder.
								activity.badgeImages[i].setTag(url);
								AppUtils.loadResizedImage(activity, activity.badgeImages[i], url , R.drawable.image_home_default, 200);
							}
							
							activity.badgeTitles[i].setVisibility(View.VISIBLE);
							activity.badgeTitles[i].setText(user.getString("title"));
						}
					}
					break;

				case 1:
					activity.handleInvalidToken();
					break;

				default:
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
