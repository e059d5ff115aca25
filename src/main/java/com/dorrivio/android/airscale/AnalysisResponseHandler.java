package com.dorrivio.android.airscale;

import android.content.Context;
import android.content.SharedPreferences;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dorrivio.android.airscaleu.R;

import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppUtils;
import utils.UiUtils;

/**
 * Loads text analyses for fat, water, muscle and bone into the fragment's prompt fields. A
 * string-body failure shows the generic error toast, and a JSON failure shows the no-network
 * toast.
 */
class AnalysisResponseHandler extends JsonHttpResponseHandler
{
	final String tag;

	final MainFragment fragment;

	AnalysisResponseHandler(MainFragment fragment, String tag)
	{
		this.fragment = fragment;
		this.tag = tag;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseBody, Throwable error)
	{
		super.onFailure(statusCode, headers, responseBody, error);
		fragment.showCustomToast(R.string.main_exception_error);
		AppUtils.logFailureWithBody(tag, responseBody, error);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable e, JSONObject errorResponse)
	{
		super.onFailure(statusCode, headers, e, errorResponse);
		fragment.showCustomToast(R.string.main_no_network);
		AppUtils.logFailureObject(tag, e, errorResponse);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response)
	{
		super.onSuccess(statusCode, headers, response);
		if (statusCode == 200)
		{
			AppUtils.logSuccess(tag, response);
			try
			{
				// Code 0 fills the prompts, 1 means an invalid token, 2 means a server error, and
				// anything else gets the generic error.
				switch (Integer.parseInt(response.getJSONObject("rep").getString("code")))
				{
				case 0:
					// With English, Korean or the fragment's Spanish locale, break leaves the
					// switch, so no prompts are stored and no view opens. When nothing is stored,
					// the language defaults to Simplified Chinese.
					Context context = fragment.context;
					SharedPreferences share = context.getSharedPreferences("shared_data", 0);
					String currentLanguage = share.getString("current_language", Locale.SIMPLIFIED_CHINESE.toString());
					if (currentLanguage != null)
					{
						if (currentLanguage.equalsIgnoreCase(Locale.ENGLISH.toString()))
						{
							break;
						}
						if (currentLanguage.equalsIgnoreCase(Locale.KOREA.toString()))
						{
							break;
						}
						if (currentLanguage.equalsIgnoreCase(Locale.KOREA.toString()))
						{
							break;
						}
						if (currentLanguage.equalsIgnoreCase(fragment.spanishLocale.toString()))
						{
							break;
						}
					}
					JSONObject dataObj = response.getJSONObject("rep").getJSONObject("data");
					JSONObject contentObj = dataObj.getJSONObject("content");

					JSONObject fatObj = contentObj.getJSONObject("fat");
					fragment.fatPrompt = fatObj.getString("content");

					// org.json returns a JSON null from getString as the text "null". That, or
					// blank text, is replaced by a localized error string.
					if (fragment.fatPrompt.trim().equals("null")
							|| fragment.fatPrompt.trim().equals(""))
					{
						fragment.fatPrompt = fragment.getString(R.string.fatAnalyze_error);
					}
					// The fat view opens before water, muscle and bone are parsed. If a later key
					// is missing it throws, and those prompts keep their old values.
					fragment.openView(R.id.view_fat);
					fragment.selectView(R.id.view_fat);

					JSONObject waterObj = contentObj.getJSONObject("water");
					fragment.waterPrompt = waterObj.getString("content");
					if (fragment.waterPrompt.trim().equals("null")
							|| fragment.waterPrompt.trim().equals(""))
					{
						fragment.waterPrompt = fragment.getString(R.string.waterAnalyze_error);
					}
					JSONObject muscleObj = contentObj.getJSONObject("muscle");
					fragment.musclePrompt = muscleObj.getString("content");
					if (fragment.musclePrompt.trim().equals("null")
							|| fragment.musclePrompt.trim().equals(""))
					{
						fragment.musclePrompt = fragment.getString(R.string.muscletAnalyze_error);
					}
					JSONObject boneObj = contentObj.getJSONObject("bone");
					fragment.bonePrompt = boneObj.getString("content");
					if (fragment.bonePrompt.trim().equals("null")
							|| fragment.bonePrompt.trim().equals(""))
					{
						fragment.bonePrompt = fragment.getString(R.string.boneAnalyze_error);
					}

					break;
				case 1:
					if (fragment.getActivity() != null)
					{
						UiUtils.showDialog(fragment.getActivity(),
								fragment.getString(R.string.invalid_token), false,
								new AnalysisTokenInvalidCallback(this));
					}
					break;
				case 2:
					fragment.showCustomToast(R.string.main_server_error);
					break;
				default:
					fragment.showCustomToast(R.string.main_exception_error);
					break;
				}
			}
			catch (JSONException e)
			{
				// Parse errors are only printed.
				e.printStackTrace();
			}
		}
	}
}
