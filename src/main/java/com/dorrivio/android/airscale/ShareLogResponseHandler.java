/*
 * Receives the server's reply to a share-log request. Each outcome (text failure, JSON failure or
 * success) is only written to the log, with nothing shown to the user and no state changed. The
 * listener field records which share callback made the request.
 */
package com.dorrivio.android.airscale;

import org.apache.http.Header;
import org.json.JSONObject;

import utils.AppUtils;

class ShareLogResponseHandler  extends com.loopj.android.http.JsonHttpResponseHandler{
	
	final ShareCallbackListener listener;
	ShareLogResponseHandler(ShareCallbackListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseBody, Throwable error) {
		super.onFailure(statusCode, headers, responseBody, error);
		AppUtils.logFailureWithBody("HomePagerDetailActivity SetShareLog ", responseBody, error);
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable e, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, e, errorResponse);
		AppUtils.logFailureObject("HomePagerDetailActivity SetShareLog ", e, errorResponse);
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);		
		// Logged whatever the status code.
		AppUtils.logSuccess("HomePagerDetailActivity SetShareLog ", response);
	}

};
