/*
 * Handles the reply to a token check. Both failure overloads call the library's version and then
 * only log under tag. A success logs the body and reads rep.code: zero is logged as valid, and any
 * other value shows a non-cancelable re-login dialog whose confirm runs a TokenInvalidCallback
 * built from this handler.
 */
package com.dorrivio.android.airscale;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dorrivio.android.airscaleu.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppUtils;
import utils.Logger;
import utils.UiUtils;

/**
 * Checks whether the stored token is still valid. Both failure callbacks only log.
 */
class TokenCheckResponseHandler extends JsonHttpResponseHandler
{
	/**
	 * Prefix for the failure and success log lines; the valid-token debug line uses
	 * MainFragment.TAG instead.
	 */
	final String tag;

	final MainFragment fragment;

	TokenCheckResponseHandler(MainFragment fragment, String tag)
	{
		this.fragment = fragment;
		this.tag = tag;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseBody, Throwable error)
	{
		// The library calls this overload when the error body is not JSON and passes it as a
		// string; the next overload receives a parsed JSON error object.
		super.onFailure(statusCode, headers, responseBody, error);
		AppUtils.logFailureWithBody(tag, responseBody, error);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable error, JSONObject errorResponse)
	{
		super.onFailure(statusCode, headers, error, errorResponse);
		AppUtils.logFailureObject(tag, error, errorResponse);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response)
	{
		super.onSuccess(statusCode, headers, response);
		AppUtils.logSuccess(tag, response);
		try
		{
			// No HTTP 200 check comes first here. Code 0 means valid; any other code shows a
			// re-login dialog, which is skipped if the fragment is detached.
			if(response.getJSONObject("rep").getInt("code") == 0)
			{
				// Nothing else changes on a valid token: no flag is set and no UI is touched.
				Logger.logDebug(MainFragment.TAG, "check token success, your token is valid");
			}
			else
			{
				if (fragment.getActivity() != null)
				{
					UiUtils.showDialog(fragment.getActivity(),
							fragment.getString(R.string.invalid_token), false,
							new TokenInvalidCallback(this));
				}
			}
		}
		catch (JSONException e)
		{
			// A missing rep or code is printed and otherwise ignored.
			e.printStackTrace();
		}
	}
}
