/*
 * Handles the bone-tag reply for the home page. On code 0 it fills slot 3 of the fragment's tag
 * arrays with the image URL, title and text, and shows the image and title. Code 1 shows the
 * invalid-token prompt and code 2 shows the server-error prompt.
 */
package com.dorrivio.android.airscale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppUtils;

class BoneTagResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
	
	 final HomePageFragment fragment;
	
	BoneTagResponseHandler(HomePageFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);        				
		if (statusCode == 200) {		
			AppUtils.logSuccess("HomePageFragment GetUserBoneTag ", response);
			try {
				switch (Integer.parseInt(response.getJSONObject("rep").getString("code"))) {
				case 0:
					//骨骼等级图示
				   		fragment.tagImages[3] = response.getJSONObject("rep").getString("url");
				   		// Removes every backslash left in the URL before it is cached and shown.
				   		fragment.tagImages[3] = fragment.tagImages[3].replace("\\", "");
				   		fragment.showCachedAvatar(fragment.boneLabelImage, fragment.tagImages[3]);				    
			        //骨骼等级
				   		JSONObject json_bone_data = response.getJSONObject("rep").getJSONObject("data");
				   		fragment.tagTitles[3] = json_bone_data.getString("title");
				   		fragment.boneLabelTitle.setText(fragment.tagTitles[3]);
				   		JSONArray json_bone_array = json_bone_data.getJSONArray("content");
				   		StringBuffer sb = new StringBuffer();
						// The first content entry becomes the lead text, and each later entry is
						// appended with a blank line after it. Entries A, B, C give lead A and
						// body "B\n\nC\n\n".
						for (int j = 0; j < json_bone_array.length(); j++) {
							if(j == 0){
								fragment.tagContents1[3] = json_bone_array.getString(j);
							}else{
								sb = sb.append(json_bone_array.getString(j)+"\n\n");
							}
						}
						fragment.tagContents2[3] = sb.toString();
					
					break;
				case 1:
					fragment.showInvalidTokenDialog();
					break;
				case 2:
					fragment.showServerError();
				default:
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}				
		}
	}
};
