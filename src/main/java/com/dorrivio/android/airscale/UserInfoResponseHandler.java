/*
 * Handles the profile reply that follows an email login. On code 0 it parses the profile, then
 * looks up the local user by the email just used. An unknown user with a blank name becomes a
 * temporary user sent to UserEditActivity to register. An unknown user with a name is inserted,
 * and a known user is updated with the server values; both then open the main screen. Other codes
 * show an invalid-token dialog, and failures are only logged.
 */
package com.dorrivio.android.airscale;

import android.content.Intent;

import com.dorrivio.android.airscaleu.R;

import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import app.measure.Reading;
import data.DatabaseOperator;
import utils.AppUtils;
import utils.DateUtils;
import utils.Logger;
import utils.UiUtils;
import utils.UserUtils;

class UserInfoResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
	
	final LoginActivity activity;

	UserInfoResponseHandler(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseBody, Throwable error) {
		super.onFailure(statusCode, headers, responseBody, error);
		AppUtils.logFailureWithBody("LoginActivity GetUserInfoFromServer ", responseBody, error);
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable e, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, e, errorResponse);
		AppUtils.logFailureObject("LoginActivity GetUserInfoFromServer ", e, errorResponse);
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);		
		if (statusCode == 200) {
			AppUtils.logSuccess("LoginActivity GetUserInfoFromServer ", response);
			try {
				switch (Integer.parseInt(response.getJSONObject("rep").getString("code"))) {
				case 0:
					//获取用户信息成功
					JSONObject json_object = response.getJSONObject("rep").getJSONObject("data");
					
					// A missing name key throws and is caught below. An empty name is the
					// blank-name case that sends the user to registration.
					String name = json_object.getString("name");
					// Every field is parsed before branching. A blank gender, height or goal weight,
					// as in a profile not yet completed, reads as 0.
					int gender = json_object.optInt("gender");
					// The birthday is parsed as a yyyy-MM-dd date, for example "1990-05-12". A
					// missing birthday key throws and is caught below, which skips the whole
					// branch.
					Date birthday = DateUtils.parseDate(json_object.getString("birthday"),"yyyy-MM-dd");
					float height = (float) json_object.optDouble("height", 0);
					float goal_weight = (float) json_object.optDouble("goalWeight", 0);
					// A null result means there is no local row for this email yet, which leads to
					// the registration or insert branch.
					Reading localUser = activity.findLocalUser(activity.currentEmail);
					if(localUser == null){
												
						//首次登录需要用户补齐用户信息的条件
						//（1） 昵称字段为空，需要用户补齐用户信息
						//（2） 昵称字段不为空，为用户补齐信息的情况下，认为用户已补齐信息
						if(name == null || name.length() == 0){			
							
							//（1）弹出完善信息页面
							Intent intent = new Intent();
							//（2）以用户ID构建临时的当前用户
							Reading user = new Reading();
							// The temporary user holds only the user id in its email, for
							// UserEditActivity to complete.
							user.setEmail(UserUtils.getInstance().getUserId());
							UserUtils.getInstance().setCurrentUser(user);
							Logger.logDebug("LoginActivity", UserUtils.getInstance().getCurrentUser().toString());
							intent.setClass(activity, UserEditActivity.class);
							intent.putExtra("edit_mode", EditMode.EDIT_MODE_REGISTER);
							activity.startActivity(intent);	
							
						}else{
							
							//（1）构建新的用户数据
							Reading user = new Reading(0, UserUtils.getInstance().getUserId(), null, name, gender, birthday, height, goal_weight);
							//（1）插入用户数据表中 
							UserUtils.getInstance().addUser(activity, user);
							//（2）设置当前用户
							user = new DatabaseOperator(activity).findUserByEmail(UserUtils.getInstance().getUserId());
							// The row is read back after insertion, so the current user is the
							// stored row, including its id, rather than the object built with id
							// 0.
							UserUtils.getInstance().setCurrentUser(user);
							//（3）弹出主页面
							Intent intent = new Intent(activity, MainSlidingActivity.class);
							activity.startActivity(intent);
						}
						
					}else{
						//（1）构建新的用户数据
						Reading user = new Reading(localUser.getId(), UserUtils.getInstance().getUserId(), null, name, gender, birthday, height, goal_weight);
						//（1）更新用户数据表中
						UserUtils.getInstance().updateUser(activity, user);
						// Set once from the built object, then replaced below by the row read back
						// from the database.
						UserUtils.getInstance().setCurrentUser(user);
						//（2）设置当前用户
			            user = new DatabaseOperator(activity).findUserByEmail(UserUtils.getInstance().getUserId());
						UserUtils.getInstance().setCurrentUser(user);
						//（3）设置主页面
						Intent intent = new Intent(activity, MainSlidingActivity.class);
						activity.startActivity(intent);
					}
					
					break;
					
				// Code 1 and every other non-zero code get the same invalid-token dialog.
				case 1:
					//Token无效
					UiUtils.showDialog(activity, activity.getString(R.string.invalid_token), Boolean.valueOf(false),null);
					break;
				default:
					//Token无效
					UiUtils.showDialog(activity, activity.getString(R.string.invalid_token), Boolean.valueOf(false),null);
					break;
				}
			} catch (JSONException e) {
				// A missing key or a malformed field in the reply is only printed, so no dialog
				// appears and no screen opens.
				e.printStackTrace();
			}				
		}
	}
};
