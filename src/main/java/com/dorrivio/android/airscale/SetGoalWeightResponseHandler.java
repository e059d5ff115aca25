/*
 * Handles the cloud reply to a goal-weight save started by SetGoalWeightClickListener. Failures
 * are only logged under tag. For a 200 reply, rep.code 0 hides and then shows the fragment's
 * weighing animation, and any other code shows an error_saving_data dialog with no callback.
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

class SetGoalWeightResponseHandler extends JsonHttpResponseHandler
{
	final String tag;

	final SetGoalWeightClickListener owner;

	SetGoalWeightResponseHandler(SetGoalWeightClickListener owner,
			String tag)
	{
		this.owner = owner;
		this.tag = tag;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseBody, Throwable error)
	{
		super.onFailure(statusCode, headers, responseBody, error);
		AppUtils.logFailureWithBody(tag, responseBody, error);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable e, JSONObject errorResponse)
	{
		super.onFailure(statusCode, headers, e, errorResponse);
		AppUtils.logFailureObject(tag, e, errorResponse);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response)
	{
		super.onSuccess(statusCode, headers, response);
		// The whole reply is logged under MainFragment.TAG before the status check, so replies
		// with a status other than 200 are logged as well.
		Logger.logInfo(MainFragment.TAG, response.toString());
		if (statusCode == 200)
		{
			AppUtils.logSuccess(tag, response);
			try
			{
				switch (Integer.parseInt(response.getJSONObject("rep").getString("code")))
				{
				case 0:
					owner.fragment.hideWeighingAnimation();
					owner.fragment.showWeighingAnimation();
					break;
				// Code 1 and every other nonzero code show the same dialog.
				case 1:
					UiUtils.showDialog(owner.fragment.getActivity(),
							owner.fragment.getString(R.string.error_saving_data),
							false, null);
					break;
				default:
					UiUtils.showDialog(owner.fragment.getActivity(),
							owner.fragment.getString(R.string.error_saving_data),
							false, null);
					break;
				}
			}
			catch (JSONException e)
			{
				// A malformed reply is only printed and the user sees nothing.
				e.printStackTrace();
			}
		}
	}
}
