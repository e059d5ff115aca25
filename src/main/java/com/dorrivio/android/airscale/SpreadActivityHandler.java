/*
 * Receives the reply to the spread-activity request and only logs it. Both failure overloads log
 * the error with the body or error object, and success logs the JSON. Nothing in the fragment is
 * changed, so the reply has no visible effect.
 */
package com.dorrivio.android.airscale;

import org.apache.http.Header;
import org.json.JSONObject;

import utils.AppUtils;

class SpreadActivityHandler extends com.loopj.android.http.JsonHttpResponseHandler {

	final SpreadFragment fragment;

	SpreadActivityHandler(SpreadFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		AppUtils.logFailureWithBody("SpreadFragment GetActivitySpread ", responseString, throwable);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		AppUtils.logFailureObject("SpreadFragment GetActivitySpread ", throwable, errorResponse);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
		super.onSuccess(statusCode, headers, json);
		AppUtils.logSuccess("SpreadFragment GetActivitySpread ", json);
	}

}
