/*
 * Handles the user badge reply for the home page. On code 0 it takes up to four badges and sizes
 * the fragment's badge arrays to that count. For each badge it binds the matching layout, image
 * and title views, starts the image download, and stores the URL, title and description text.
 * Failures show an error dialog only while the fragment is attached, and code 1 shows the
 * invalid-token prompt. The progress dialog closes on finish or cancel.
 */
package com.dorrivio.android.airscale;

import com.dorrivio.android.airscaleu.R;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppUtils;
import utils.UiUtils;

class UserBadgeResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
	

	final HomePageFragment fragment;

		UserBadgeResponseHandler(HomePageFragment fragment) {
			super();
			this.fragment = fragment;
		}
		

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
			AppUtils.logFailureWithBody("HomePageFragment GetUserBadge ", responseBody, error);
			// getActivity() is null once the fragment is detached, and the dialog needs an
			// activity, so the message is skipped in that case.
			if (fragment.getActivity() != null)
				UiUtils.showDialog(
						fragment.getActivity(),
						fragment.getString(R.string.act_log_txt_exception_error),Boolean.valueOf(false),null);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable e, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, e, errorResponse);
			AppUtils.logFailureObject("HomePageFragment GetUserBadge ", e, errorResponse);
			if (fragment.getActivity() != null) {
				UiUtils.showDialog(fragment.getActivity(), 
						fragment.getString(R.string.act_log_txt_net_error),Boolean.valueOf(false),null);
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			super.onSuccess(statusCode, headers, response);
			if (statusCode == 200) {
				AppUtils.logSuccess("HomePageFragment GetUserBadge ", response);
				try {
					switch (Integer.parseInt(response.getJSONObject("rep").getString("code"))) {
					case 0:
						//用户可获得的徽章数量
						JSONArray json_array = response.getJSONObject("rep").getJSONObject("data").getJSONArray("content");					
						int length = json_array.length();
						// An empty content array leaves the earlier badge arrays and views as they
						// are.
						if(length > 0){
							
							// Capped at four because badge i is drawn into the i-th entry of the
							// fragment's layout, image and title id arrays. Seven badges, for
							// example, show as four.
							if(length > 4){
								length = 4;
							}
							fragment.badgeImages = new String[length];
							fragment.badgeTitles = new String[length];
							fragment.badgeContents1 = new String[length];
							fragment.badgeContents2 = new String[length];
							
							for (int i = 0; i < length; i++) {
								
								StringBuffer sb = new StringBuffer();
								//图标
								fragment.badgeLayout = fragment.rootView.findViewById(fragment.badgeLayoutIds[i]);
								// The fragment itself handles taps on each badge layout.
								fragment.badgeLayout.setOnClickListener(fragment);						
								fragment.badgeImage = fragment.rootView.findViewById(fragment.badgeImageIds[i]);
								JSONObject json_object = json_array.getJSONObject(i);
								String badge_image = json_object.getString("url");
								badge_image = badge_image.replace("\\", "");
								fragment.badgeImages[i] = badge_image;
								fragment.badgeImage.setTag(badge_image);
								fragment.downloadAvatar(fragment.badgeImage, badge_image);					
								//标题
								fragment.badgeTitle = fragment.rootView.findViewById(fragment.badgeTitleIds[i]);
								String bageTitle = json_object.getString("title");
								fragment.badgeTitles[i] = bageTitle;
								fragment.badgeTitle.setText(bageTitle);							
								//内容
								JSONArray jsonArray2 = json_object.getJSONArray("desc");
								for (int j = 0; j < jsonArray2.length(); j++) {
									
									// As with the tag text, the first description line is the lead
									// text, and the rest form the body with a blank line after
									// each. A badge with no description lines keeps a null lead
									// and an empty body.
									if(j == 0){
										fragment.badgeContents1[i] = jsonArray2.getString(j);
								    }
									else{
								    	sb = sb.append(jsonArray2.getString(j)+"\n\n");
								    }
								}
								fragment.badgeContents2[i] = sb.toString();
							}						
						}	
						break;		
					case 1:
						//未登录或不存在的用户
						fragment.showInvalidTokenDialog();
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
			super.onFinish();
			// Dismisses only while the dialog is showing, so when both onFinish() and onCancel() run, the second
			// call finds it hidden and does nothing.
			if (fragment.progressDialog.isShowing()) {
				fragment.progressDialog.setCanceledOnTouchOutside(true);// 加上这句话设置点击外面后会消失
				fragment.progressDialog.dismiss();
			}
		}

		@Override
		public void onCancel() {
			// A cancelled request closes the progress dialog the same way as onFinish.
			super.onCancel();
			if (fragment.progressDialog.isShowing()) {
				fragment.progressDialog.setCanceledOnTouchOutside(true);// 加上这句话设置点击外面后会消失
				fragment.progressDialog.dismiss();
			}
		};
	}
