/*
 * Loads the friends ranking into the fragment's shared rankingItems list. Failures log and, while
 * the fragment is attached, show an exception or network error dialog. On HTTP 200 with rep.code 0
 * and a non-empty content array, each entry becomes a map. In RANKING_FRIEND mode the list then
 * gets a new RankingAdapter; in any other mode the items just built are discarded and
 * loadAllRanking is called. Code 1 reports an invalid token. onFinish and onCancel both close the
 * progress dialog.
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

class RankingFriendsHandler extends com.loopj.android.http.JsonHttpResponseHandler {

	final RankingListFragment fragment;

	RankingFriendsHandler(RankingListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		AppUtils.logFailureWithBody("RankingListFragment getAllFriends ", responseString, throwable);
		if (fragment.getActivity() != null) {
			UiUtils.showDialog(fragment.getActivity(), fragment.getString(R.string.act_log_txt_exception_error), false,
					null);
		}

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		AppUtils.logFailureObject("RankingListFragment getAllFriends ", throwable, errorResponse);
		if (fragment.getActivity() != null) {
			UiUtils.showDialog(fragment.getActivity(), fragment.getString(R.string.act_log_txt_net_error), false, null);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
		super.onSuccess(statusCode, headers, json);
		AppUtils.logSuccess("RankingListFragment getAllFriends ", json);
		if (statusCode == HttpStatus.SC_OK) {
			// getActivity() is null once the fragment is detached, and then the reply is ignored.
			// The check repeats before the adapter is set.
			if (fragment.getActivity() != null)
				try {
					int code = Integer.parseInt(json.getJSONObject("rep").getString("code"));

					switch (code) {
						case 0: {
							JSONArray ranks =
									json.getJSONObject("rep").getJSONObject("data").getJSONArray("content");
							int count = ranks.length();
							// An empty content array leaves the old items and adapter in place.
							if (count > 0) {
								if (fragment.rankingItems != null)
									fragment.rankingItems.clear();

								int point = 0;
								int uid = 0;
								String email = null;
								String avatar = null;
								String name = null;
								for (int i = 0; i < count; i++) {
									JSONObject obj = ranks.getJSONObject(i);
									// point arrives as a string and is parsed, e.g. "120" gives
									// 120. uid is read directly as an int.
									point = Integer.valueOf(obj.getString("point"));
									uid = obj.getInt("uid");
									email = obj.getString("email");
									avatar = obj.getString("url");
									name = obj.getString("name");

									// Each row is a fresh map with the keys point, uid, email,
									// url, name and rank. Friend entries carry no rank, so rank is
									// always stored as 0.
									Map<String, Object> data = new HashMap<String, Object>();
									data.put("point", point);
									data.put("uid", uid);
									data.put("email", email);
									data.put("url", avatar);
									data.put("name", name);
									data.put("rank", 0);
									fragment.rankingItems.add(data);
								}

								if (fragment.getActivity() != null) {
									// Only RANKING_FRIEND mode shows these rows. In any other mode
									// they are cleared and the all-users ranking is requested
									// through loadAllRanking.
									if (fragment.rankingType.equals("RANKING_FRIEND")) {
										fragment.rankingListView.setAdapter(new RankingAdapter(fragment.userInfo,
												fragment.getActivity(),
												fragment.rankingItems));
									} else {
										fragment.rankingItems.clear();
										fragment.loadAllRanking();
									}
								}
							}
						}
						break;
						case 1: {
							if (fragment.getActivity() != null) {
								//show login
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

	/**
	 * The library calls onFinish after success or failure, so the progress dialog closes either
	 * way. onCancel covers a cancelled request.
	 */
	@Override
	public void onFinish() {
		super.onFinish();
		fragment.dismissProgressDialog();
	}

	@Override
	public void onCancel() {
		super.onCancel();
		fragment.dismissProgressDialog();
	}

}
