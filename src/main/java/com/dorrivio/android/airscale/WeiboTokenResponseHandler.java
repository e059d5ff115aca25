/*
 * Only logs the replies. Both failure overloads log through AppUtils with a fixed label after
 * calling the library's versions. A 200 success logs the body and adds an info line when rep.code
 * is zero. The activity and access token given to the constructor are kept in final fields.
 */
package com.dorrivio.android.airscale;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppUtils;
import utils.Logger;

/**
 * Logs the server's reply to the new Weibo token. No path here changes the UI.
 */
class WeiboTokenResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {

	final HomePagerDetailActivity activity;
	final com.sina.weibo.sdk.auth.Oauth2AccessToken accessToken;

	WeiboTokenResponseHandler(HomePagerDetailActivity activity,
			com.sina.weibo.sdk.auth.Oauth2AccessToken accessToken) {
		super();
		this.activity = activity;
		this.accessToken = accessToken;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseBody, Throwable error) {
		super.onFailure(statusCode, headers, responseBody, error);
		// Both failure paths use the same literal label rather than a tag field, so every line
		// from this class can be found by that one string.
		AppUtils.logFailureWithBody("HomePagerDetailActivity OauthLogin ", responseBody, error);
		
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable e, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, e, errorResponse);
		AppUtils.logFailureObject("HomePagerDetailActivity OauthLogin ", e, errorResponse);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);		
		// Replies with a status other than 200 are ignored.
		if (statusCode == 200) {
			AppUtils.logSuccess("HomePagerDetailActivity OauthLogin ", response);
			try {
				JSONObject reply = response.getJSONObject("rep");
				// getInt is used here, so a numeric code passes whether the server sends it as a
				// number or as a numeric string.
				switch (reply.getInt("code")) {
				case 0:
					Logger.logInfo("HomePagerDetailActivity","Share to sina weibo ,send new token to server.");
							
					break;
				// Any non-zero code goes to the empty default, so no extra line is logged for it.
				default:
					break;
				}
			} catch (JSONException e) {
				// A missing rep or code is printed here and nothing else responds to it.
				e.printStackTrace();
			}
		}
	}

};
