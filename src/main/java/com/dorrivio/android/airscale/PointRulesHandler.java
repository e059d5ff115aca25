/*
 * Handles the reply carrying the point rules and a tip message for the point-rules activity. On a
 * 200 reply with "rep.code" 0, each entry of "data.rules" becomes a map of "content" and "point"
 * strings appended to rewardList, and then a new PointRulesAdapter is set on the list view. The
 * "message" text, when not blank, is appended to the activity's tipBuffer, and the whole buffer is
 * shown in rewardText. Other codes and failures only log.
 */
package com.dorrivio.android.airscale;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppUtils;

class PointRulesHandler extends com.loopj.android.http.JsonHttpResponseHandler {

	final PointRulesActivity activity;

	PointRulesHandler(PointRulesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
		super.onFailure(statusCode, headers, responseBody, error);
		AppUtils.logFailureWithBody("PointRulesActivity GetUserMuscleTag ", responseBody, error);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject object) {
		super.onFailure(statusCode, headers, error, object);
		AppUtils.logFailureObject("PointRulesActivity GetUserMuscleTag ", error, object);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		// Non-200 replies are ignored apart from the dismissal in onFinish().
		if (statusCode == 200) {
			AppUtils.logSuccess("PointRulesActivity GetUserMuscleTag ", response);
			try {
				switch ((Integer.parseInt(response.getJSONObject("rep").getString("code")))) {
				case 0:
					JSONObject dataObj = response.getJSONObject("rep").getJSONObject("data");
					if (dataObj != null) {
						// A missing "rules" array throws JSONException, so the message below is
						// skipped as well.
						JSONArray rules = dataObj.getJSONArray("rules");

						// 内容列表
						if (rules != null && rules.length() > 0) {
							for (int i = 0; i < rules.length(); i++) {
								JSONObject rule = rules.getJSONObject(i);
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("content", rule.getString("content"));
								map.put("point", rule.getString("point"));
								activity.rewardList.add(map);
							}
							// The adapter reads rewardList directly, so rules appended by an
							// earlier reply are shown too.
							activity.listView.setAdapter(new PointRulesAdapter(activity, activity));
						}

						// 积分获取的提示信息
						String message = dataObj.getString("message");
						// Example: if tipBuffer holds "A", message "B" leaves "A\n\nB". The first
						// message creates the buffer, so it gets no leading blank line.
						if (null != message && !message.trim().isEmpty()) {
							if (activity.tipBuffer != null) {
								activity.tipBuffer.append("\n\n");
							} else {
								activity.tipBuffer = new StringBuffer();
							}

							activity.tipBuffer.append(message);
							activity.rewardText.setText(activity.tipBuffer.toString());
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

	@Override
	public void onFinish() {
		// onFinish() dismisses the progress dialog whichever reply came back.
		super.onFinish();
		activity.dismissProgressDialog();
	}

}
