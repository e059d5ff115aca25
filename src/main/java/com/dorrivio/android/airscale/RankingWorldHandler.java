/*
 * Loads the world ranking into the fragment's shared rankingItems list. It follows the friends
 * handler, except that it reads each entry's optional rank and shows the rows only in RANKING_ALL
 * mode; in any other mode it clears them and calls loadFriendRanking. Failures log and, while the
 * fragment is attached, show an error dialog. Code 1 reports an invalid token. onFinish and
 * onCancel close the progress dialog.
 */
package com.dorrivio.android.airscale;

import com.dorrivio.android.airscaleu.R;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppUtils;
import utils.RankingAdapter;
import utils.UiUtils;

class RankingWorldHandler extends com.loopj.android.http.JsonHttpResponseHandler {

	final RankingListFragment fragment;

	RankingWorldHandler(RankingListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		AppUtils.logFailureWithBody("RankingListFragment GetWorldFriends ", responseString, throwable);
		if (fragment.getActivity() != null) {
			UiUtils.showDialog(fragment.getActivity(), fragment.getString(R.string.act_log_txt_exception_error), false,
					null);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		AppUtils.logFailureObject("RankingListFragment GetWorldFriends ", throwable, errorResponse);
		if (fragment.getActivity() != null) {
			UiUtils.showDialog(fragment.getActivity(), fragment.getString(R.string.act_log_txt_net_error), false, null);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
		super.onSuccess(statusCode, headers, json);
		if (statusCode == HttpStatus.SC_OK) {
			// A detached fragment skips everything, including the success log.
			if (fragment.getActivity() != null) {
				AppUtils.logSuccess("RankingListFragment GetWorldFriends ", json);

				try {
					int code = Integer.parseInt(json.getJSONObject("rep").getString("code"));

					switch (code) {
						case 0: {
							JSONArray ranks = json.getJSONObject("rep").getJSONObject("data").getJSONArray("content");

							int count = ranks.length();

							// With zero entries nothing is cleared, so the previous rows stay
							// shown.
							if (count > 0) {
								if (fragment.rankingItems != null)
									fragment.rankingItems.clear();

								int point = 0;
								int uid = 0;
								String email = null;
								String avatar = null;
								String name = null;
								int rank = 0;
								for (int i = 0; i < count; i++) {
									JSONObject obj = ranks.getJSONObject(i);
									// point is parsed from its string form, so "350" becomes 350.
									// uid comes straight from getInt.
									point = Integer.valueOf(obj.getString("point"));
									uid = obj.getInt("uid");
									email = obj.getString("email");
									avatar = obj.getString("url");
									name = obj.getString("name");
									// rank is optional per entry. An entry without it is stored
									// with rank 0, the value the friends handler always stores.
									rank = (obj.has("rank")) ? obj.getInt("rank") : 0;

									Map<String, Object> data = new HashMap<String, Object>();
									data.put("point", point);
									data.put("uid", uid);
									data.put("email", email);
									data.put("url", avatar);
									data.put("name", name);
									data.put("rank", rank);
									fragment.rankingItems.add(data);
								}

								if (fragment.getActivity() != null) {
									// Rows are shown only in RANKING_ALL mode; otherwise they are
									// cleared and the friend ranking is requested. Each of the two
									// ranking handlers hands control to the other when the mode
									// does not match its own.
									if (fragment.rankingType.equals("RANKING_ALL")) {
										fragment.rankingListView.setAdapter(new RankingAdapter(fragment.userInfo,
												fragment.getActivity(),
												fragment.rankingItems));
									} else {
										fragment.rankingItems.clear();
										fragment.loadFriendRanking();
									}
								}
							}
						}
						break;
						case 1: {
							if (fragment.getActivity() != null) {
								fragment.showInvalidToken();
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

	/**
	 * The library calls this after success or failure, so the progress dialog closes however the
	 * request ended.
	 */
	@Override
	public void onFinish() {
		super.onFinish();
		fragment.dismissProgressDialog();
	}

	/**
	 * A cancelled request also closes the dialog.
	 */
	@Override
	public void onCancel() {
		super.onCancel();
		fragment.dismissProgressDialog();
	}
}
