/*
 * Handles the Weibo authorization result when sharing from the detail screen. The parsed access
 * token is always stored as the user's remark. When the authorized Weibo account matches the
 * logged-in oauth user, its login data is also saved and its Weibo profile fetched. Every
 * completion then records the share with the server, while errors and cancellation do nothing.
 */
package com.dorrivio.android.airscale;

import android.os.Bundle;

import utils.CloudApi;
import utils.LoginPrefs;
import utils.Logger;
import utils.UserUtils;

class ShareCallbackListener implements com.sina.weibo.sdk.auth.WeiboAuthListener {
	
	final HomePagerDetailActivity activity;

	ShareCallbackListener(HomePagerDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException exception) {
	}

	@Override
	public void onComplete(Bundle values) {
		Logger.logInfo("HomePagerDetailActivity", "share_onComplete");
		// 从 Bundle 中解析 Token
		final com.sina.weibo.sdk.auth.Oauth2AccessToken accessToken = com.sina.weibo.sdk.auth.Oauth2AccessToken.parseAccessToken(values);
		// Login type 0 only updates remark. Login data is saved and the Weibo user rebound only
		// when loginType + "_" + getUid() equals the stored oauth id. For example, type 2 needs "2_"
		// followed by getUid().
		if (UserUtils.getInstance().getLoginType() == 0) {
			
			Logger.logInfo("HomePagerDetailActivity", "Share to sina weibo ,login type is normal");
			
			UserUtils.getInstance().remark = accessToken
					.getToken();									
			
		} else if ((UserUtils.getInstance().getLoginType() + "_" + accessToken
				.getUid()).equals(UserUtils.getInstance().getOauthId())) {
			
			Logger.logInfo("HomePagerDetailActivity", "Share to sina weibo ,login type is sina weibo, same user");
			
			UserUtils.getInstance().remark = accessToken
					.getToken();
			// Saves the login type, token, uid and expiry together, so the stored login matches
			// the token just granted.
			LoginPrefs.saveLogin(activity,
					UserUtils.getInstance().getLoginType(), accessToken
							.getToken(), accessToken.getUid(), accessToken.getExpiresTime());
			activity.fetchWeiboUser(accessToken);
		}
		else{
			
			Logger.logInfo("HomePagerDetailActivity", "Share to sina weibo ,login type is sina weibo, different user");
			
			UserUtils.getInstance().remark = accessToken.getToken();
			
		}

		// The share log is sent with the app's own user token rather than the Weibo token, and it
		// runs after every branch.
		CloudApi.setShareLog(activity,
				UserUtils.getInstance().getToken(),
				new ShareLogResponseHandler(this));
	}

	@Override
	public void onCancel() {
	}
	}
