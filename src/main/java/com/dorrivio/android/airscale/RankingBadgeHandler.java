/*
 * Shows the user's badges on the ranking screen from a badge reply. Both failure overloads only
 * log. On HTTP 200, rep.code 0 fills up to four badge slots with an image and a title, taking the
 * bitmap from BitmapCache when present and otherwise loading it resized. Code 1 reports an invalid
 * token through the fragment. A JSON error stops the work and prints the stack trace.
 */
package com.dorrivio.android.airscale;

import android.graphics.Bitmap;
import android.view.View;

import com.dorrivio.android.airscaleu.R;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppUtils;
import utils.BitmapCache;
import utils.Logger;

class RankingBadgeHandler extends com.loopj.android.http.JsonHttpResponseHandler {

	final RankingListFragment fragment;

	RankingBadgeHandler(RankingListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		AppUtils.logFailureWithBody("RankingListFragment GetUserBadge ", responseString, throwable);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		AppUtils.logFailureObject("RankingListFragment GetUserBadge ", throwable, errorResponse);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
		super.onSuccess(statusCode, headers, json);
		AppUtils.logSuccess("RankingListFragment GetUserBadge ", json);
		try {
			if (statusCode == HttpStatus.SC_OK) {
				int code = Integer.parseInt(json.getJSONObject("rep").getString("code"));
				switch (code) {
					case 0: {
						JSONArray badges = json.getJSONObject("rep").getJSONObject("data").getJSONArray("content");

						int count = badges.length();

						// Slots are only touched when the list has one to four entries. Five or
						// more badges, like none, leave every slot as it was rather than showing
						// the first four.
						if (count > 0 && count <= 4) {
							for (int i =0; i < count; i++) {
								JSONObject obj = badges.getJSONObject(i);
								// Only slots 0 to count-1 are made visible. For example, with
								// count 2, slots 2 and 3 keep whatever visibility they already
								// had.
								fragment.badgeImages[i].setVisibility(View.VISIBLE);
								String imageUrl = obj.getString("url");
								Bitmap cached = BitmapCache.getInstance().getBitmap(imageUrl);
								if (cached != null) {
									Logger.logInfo("RankingListFragment", "badge had cache");
									fragment.badgeImages[i].setImageBitmap(cached);
								} else {
									Logger.logInfo("RankingListFragment", "badge no cache");
									// On a cache miss the view is tagged with its URL, then
									// AppUtils loads the image asynchronously, passing
									// R.drawable.image_home_default and 200. The cached path sets
									// no tag.
									fragment.badgeImages[i].setTag(imageUrl);
									AppUtils.loadResizedImage(fragment.getActivity(),
											fragment.badgeImages[i],
											imageUrl, R.drawable.image_home_default
											, 200);
								}
								fragment.badgeTitles[i].setVisibility(View.VISIBLE);
								fragment.badgeTitles[i].setText(obj.getString("title"));
							}
						}
					}
					break;
					case 1: {
						fragment.showInvalidToken();
					}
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
