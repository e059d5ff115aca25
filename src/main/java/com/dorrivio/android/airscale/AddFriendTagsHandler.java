/*
 * Fills the add-friend screen's four label slots from a tags reply. On HTTP 200 with rep.code 0,
 * each of the fat, muscle, water and bone entries under rep.data supplies an image URL, loaded
 * through the activity's cache, and a title. Any other code does nothing. A JSON error stops the
 * filling and prints the stack trace.
 */
package com.dorrivio.android.airscale;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppUtils;

class AddFriendTagsHandler extends com.loopj.android.http.JsonHttpResponseHandler {

	final AddFriendActivity activity;

	AddFriendTagsHandler(AddFriendActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
		super.onSuccess(statusCode, headers, json);
		if (statusCode == HttpStatus.SC_OK && json != null) {
			AppUtils.logSuccess("AddFriendActivity GetAllTags ", json);
			try {
				// rep.code arrives as a string and is parsed, so "0" selects the fill branch and
				// any other number falls to default.
				int code = Integer.parseInt(json.getJSONObject("rep").getString("code"));

				switch (code) {
					case 0: {
						if (json.getJSONObject("rep").has("data")) {
							JSONObject tags = json.getJSONObject("rep").getJSONObject("data");
							if (tags != null) {
								JSONObject tag = null;
								String imageUrl = null;
								// Index i picks both the JSON key and the slot, so labelImages and
								// labelTitles need at least four views, in fat, muscle, water,
								// bone order.
								for (int i =0; i < 4; i++) {
									switch (i) {
										case 0:
											tag = tags.getJSONObject("fat");
											break;
										case 1:
											tag = tags.getJSONObject("muscle");
											break;
										case 2:
											tag = tags.getJSONObject("water");
											break;
										case 3:
											tag = tags.getJSONObject("bone");
											break;

										default:
											tag = null;
											break;
									}
									// A missing key makes getJSONObject throw, which ends the loop
									// through the catch while the earlier slots stay filled.
									if (tag != null) {
										imageUrl = tag.getString("url");
										activity.loadImageWithCache(activity.labelImages[i], imageUrl);
										activity.labelTitles[i].setText(tag.getString("title"));
									} else
										break;
								}
							}
						}
					}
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
