package com.dorrivio.android.airscale;

import org.apache.http.Header;
import org.json.JSONObject;

import utils.AppUtils;

/**
 * Only logs the outcome of the share-log request. Nothing is shown to the user on any path.
 */
class ShareLogResponseHandler  extends com.b.a.a.r{
	
	final ShareCallbackListener listener;
	ShareLogResponseHandler(ShareCallbackListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void a(int statusCode, Header[] headers,
			String responseBody, Throwable error) {
		super.a(statusCode, headers, responseBody, error);
		AppUtils.logFailureWithBody("HomePagerDetailActivity SetShareLog ", responseBody, error);
	}
	
	@Override
	public void a(int statusCode, Header[] headers,
			Throwable e, JSONObject errorResponse) {
		super.a(statusCode, headers, e, errorResponse);
		AppUtils.logFailureObject("HomePagerDetailActivity SetShareLog ", e, errorResponse);
	}
	
	@Override
	public void a(int statusCode, Header[] headers, JSONObject response) {
		super.a(statusCode, headers, response);		
		AppUtils.logSuccess("HomePagerDetailActivity SetShareLog ", response);
	}

};
