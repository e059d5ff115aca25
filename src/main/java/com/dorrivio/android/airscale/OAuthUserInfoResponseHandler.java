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

/**
 * Follows the same flow as the email user-info handler but is keyed by the oauth id. Nickname,
 * gender and oauthUrl are passed on to registration.
 */
class OAuthUserInfoResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
	
	final LoginActivity activity;
	final String oauthId;
	final String nickname;
	final int oauthGender;
	final String oauthUrl;

	OAuthUserInfoResponseHandler(LoginActivity activity, String oauthId, String nickname, int oauthGender, String oauthUrl) {
		super();
		this.activity = activity;
		this.oauthId = oauthId;
		this.nickname = nickname;
		this.oauthGender = oauthGender;
		this.oauthUrl = oauthUrl;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseBody, Throwable error) {
		super.onFailure(statusCode, headers, responseBody, error);
		AppUtils.logFailureWithBody("LoginActivity GetUserInfoFromServerWhenOAuth ", responseBody, error);
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable e, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, e, errorResponse);
		AppUtils.logFailureObject("LoginActivity GetUserInfoFromServerWhenOAuth ", e, errorResponse);
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);		
		if (statusCode == 200) {
			AppUtils.logSuccess("LoginActivity GetUserInfoFromServerWhenOAuth ", response);
			try {
				// "data" is read before the code is checked; a reply without it, such as an
				// invalid token, still reaches its code.
				JSONObject json_object = response.getJSONObject("rep").optJSONObject("data");
				switch (Integer.parseInt(response.getJSONObject("rep").getString("code"))) {
				case 0:
					//获取用户信息成功
					
					String name = json_object.getString("name");
					// A blank gender, height or goal weight, as in a profile not yet completed,
					// reads as 0.
					int gender = json_object.optInt("gender");
					Date birthday = DateUtils.parseDate(json_object.getString("birthday"),"yyyy-MM-dd");
					float height = (float) json_object.optDouble("height", 0);
					float goal_weight = (float) json_object.optDouble("goalWeight", 0);
					// The local lookup uses the oauth id, not the email.
					Reading localUser = activity.findUserByOauthId(oauthId);
					if(localUser == null){
												

						//首次登录需要用户补齐用户信息的条件
						//（1） 昵称字段为空，需要用户补齐用户信息
						//（2） 昵称字段不为空，为用户补齐信息的情况下，认为用户已补齐信息
						if(name == null || name.length() == 0){
							
							//（1）弹出完善信息页面
							Intent intent = new Intent();
							//（2）以第三方登录信息构建临时的当前用户
							Reading user = new Reading();
							// The temporary user keeps the oauth id, the nickname as name and the
							// gender. UserEditActivity also receives oauthUrl.
							user.setOauthId(oauthId);
							user.setName(nickname);
							user.setGender(oauthGender);
							UserUtils.getInstance().setCurrentUser(user);
							Logger.logDebug("LoginActivity", UserUtils.getInstance().getCurrentUser().toString());
							intent.setClass(activity, UserEditActivity.class);
							intent.putExtra("edit_mode",EditMode.EDIT_MODE_OAUTH_REGISTER);
							intent.putExtra("oauth_login_user_url", oauthUrl);
							activity.startActivity(intent);
									
						}else{
														
							//（1）构建新的用户数据
							Reading user = new Reading(0, null, oauthId, name, gender, birthday, height, goal_weight);
							//（1）插入用户数据表中 
							UserUtils.getInstance().addUser(activity, user);
							//（2）设置当前用户
							user = new DatabaseOperator(activity).findUserByOauthId(oauthId);
							// Rereads the stored row by oauth id after the insert.
							UserUtils.getInstance().setCurrentUser(user);
							//（3）弹出主页面
							Intent intent = new Intent(activity, MainSlidingActivity.class);
							activity.startActivity(intent);
						}
					}else{
						
						//（1）构建新的用户数据
						Reading user = new Reading(localUser.getId(), null, oauthId, name, gender, birthday, height, goal_weight);
						//（1）更新用户数据表中
						UserUtils.getInstance().updateUser(activity, user);
						// The built user is current only briefly and is then replaced by the
						// stored row.
						UserUtils.getInstance().setCurrentUser(user);
						//（2）设置当前用户
			            user = new DatabaseOperator(activity).findUserByOauthId(oauthId);
						UserUtils.getInstance().setCurrentUser(user);
						//（3）设置主页面
						Intent intent = new Intent(activity, MainSlidingActivity.class);
						activity.startActivity(intent);
					}
					
					break;
					
				case 1:
					//Token无效
					UiUtils.showDialog(activity, activity.getString(R.string.invalid_token), Boolean.valueOf(false),null);
					break;
				// Any code other than 0 is shown as an invalid token.
				default:
					//Token无效
					UiUtils.showDialog(activity, activity.getString(R.string.invalid_token), Boolean.valueOf(false),null);
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}				
		}
	}
};
