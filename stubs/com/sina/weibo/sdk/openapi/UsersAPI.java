// Stand-in for the Weibo SDK's users API, no network: show answers with the account a test handed
// to the SSO handler stand-in, as users/show JSON.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UsersAPI {
    public UsersAPI(Context context, String appKey, Oauth2AccessToken token) {
    }

    /**
     * Ignores uid and answers at once from SsoHandler.account, unlike the SDK, which requests that
     * user over the network and answers later.
     */
    public void show(long uid, RequestListener listener) {
        Bundle account = SsoHandler.account;
        if (account == null) {
            listener.onWeiboException(new WeiboException("{\"error\":\"no account\",\"error_code\":21327}"));
            return;
        }
        Map<String, String> user = new HashMap<String, String>();
        for (String key : new String[] {"screen_name", "gender", "avatar_large"}) {
            user.put(key, account.getString(key));
        }
        user.put("idstr", account.getString("uid"));
        listener.onComplete(new JSONObject(user).toString());
    }
}
