/*
 * Loads badge rules for BadgeRulesActivity. Each JSON rule becomes a map in activity.rules, and
 * then a new BadgeRulesAdapter is attached to the list. Failures and non-zero codes show error
 * dialogs, but only while the activity is not destroyed; code 1 goes to the activity's
 * invalid-token handling. onFinish dismisses the loading dialog after both success and failure.
 */
package com.dorrivio.android.airscale;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dorrivio.android.airscaleu.R;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import utils.AppUtils;
import utils.UiUtils;

class BadgeRulesHandler extends JsonHttpResponseHandler {
	final BadgeRulesActivity activity;
	
	BadgeRulesHandler(BadgeRulesActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		// The isDestroyed check stops a dialog from being shown on an activity that has already
		// been torn down.
		if (activity.isDestroyed()) {
			return;
		}
		UiUtils.showDialog(activity, activity.getString(R.string.act_log_txt_exception_error), false, null);
		AppUtils.logFailureWithBody("BadgeRulesActivity GetBadgeRules ", responseString, throwable);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		if (activity.isDestroyed()) {
			return;
		}
		UiUtils.showDialog(activity, activity.getString(R.string.act_log_txt_net_error), false, null);
		AppUtils.logFailureObject("BadgeRulesActivity GetBadgeRules ", throwable, errorResponse);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		// A non-200 success returns before anything is logged.
		if (statusCode != 200) {
			return;
		}
		
		AppUtils.logSuccess("BadgeRulesActivity GetBadgeRules ", response);
		try {
			int code = Integer.parseInt(response.getJSONObject("rep").getString("code"));
			switch (code) {
			case 0:
				JSONObject rep = response.getJSONObject("rep").getJSONObject("data");
				if (rep != null) {
					JSONArray rules = rep.getJSONArray("rules");
					// An empty rules array returns early, so no adapter is set and the list stays
					// as it was.
					if (rules == null || rules.length() <= 0) {
						return;
					}
					
					for (int i = 0; i < rules.length(); i++) {
						JSONObject rule = rules.getJSONObject(i);
						Map<String, String> item = new HashMap<String, String>();
						item.put("title", rule.getString("title"));
						item.put("url", rule.getString("url"));
						JSONArray contents = rule.getJSONArray("content");
						// Content lines are joined with a blank line between them: ["Weigh daily",
						// "Keep 7 days"] becomes "Weigh daily\n\nKeep 7 days".
						StringBuffer contentsText = new StringBuffer();
						for (int j = 0; j < contents.length(); j++) {
							if (j > 0) {
								contentsText.append("\n\n");
							}
							contentsText.append(contents.getString(j));
						}
						item.put("content", contentsText.toString());
						
						// Items are appended without clearing activity.rules first, so a second
						// successful load adds its items after the first load's.
						activity.rules.add(item);
					}
					
					// The adapter is created after the loop, so its first bind sees the complete
					// list.
					activity.rulesListView.setAdapter(new BadgeRulesAdapter(activity, activity));
				}
				break;
			case 1:
				activity.handleInvalidToken();
				break;
			// Code 2 and unknown codes show the same exception dialog.
			case 2:
				if (activity.isDestroyed()) {
					return;
				}
				UiUtils.showDialog(activity, activity.getString(R.string.act_log_txt_exception_error), false, null);
				break;
			default:
				if (activity.isDestroyed()) {
					return;
				}
				UiUtils.showDialog(activity, activity.getString(R.string.act_log_txt_exception_error), false, null);
				break;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		activity.dismissLoadingDialog();
	}
}
