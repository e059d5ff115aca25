package com.dorrivio.android.airscale;

import android.os.Bundle;

import utils.CloudApi;
import utils.LoginPrefs;
import utils.Logger;
import utils.UserUtils;

/**
 * Takes the Weibo share result, stores the token value in UserUtils.remark, and then logs the
 * share to the server.
 */
class ShareCallbackListener implements com.sina.weibo.sdk.a.c {
	
	final HomePagerDetailActivity activity;

	ShareCallbackListener(HomePagerDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void a(com.sina.weibo.sdk.c.c exception) {
	}

	@Override
	public void a(Bundle values) {
		Logger.logInfo("HomePagerDetailActivity", "share_onComplete");
		// 从 Bundle 中解析 Token
		final com.sina.weibo.sdk.a.b accessToken = com.sina.weibo.sdk.a.b.a(values);
		// Login type 0 only updates remark. Login data is saved and the Weibo user rebound only
		// when loginType + "_" + b() equals the stored oauth id. For example, type 2 needs "2_"
		// followed by b().
		if (UserUtils.getInstance().getLoginType() == 0) {
			
			Logger.logInfo("HomePagerDetailActivity", "Share to sina weibo ,login type is normal");
			
			UserUtils.getInstance().remark = accessToken
					.c();									
			
		} else if ((UserUtils.getInstance().getLoginType() + "_" + accessToken
				.b()).equals(UserUtils.getInstance().getOauthId())) {
			
			Logger.logInfo("HomePagerDetailActivity", "Share to sina weibo ,login type is sina weibo, same user");
			
			UserUtils.getInstance().remark = accessToken
					.c();
			LoginPrefs.saveLogin(activity,
					UserUtils.getInstance().getLoginType(), accessToken
							.c(), accessToken.b(), accessToken.d());
			activity.fetchWeiboUser(accessToken);
		}
		else{
			
			Logger.logInfo("HomePagerDetailActivity", "Share to sina weibo ,login type is sina weibo, different user");
			
			UserUtils.getInstance().remark = accessToken.c();
			
		}

		// The share log is sent on every branch above.
		CloudApi.setShareLog(activity,
				UserUtils.getInstance().getToken(),
				new ShareLogResponseHandler(this));
	}

	@Override
	public void a() {
	}
	}
