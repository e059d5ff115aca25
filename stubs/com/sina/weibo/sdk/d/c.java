// Stand-in for the Weibo SDK's users API, no network: show (a(long, h)) answers with the account a
// test handed to the SSO handler stand-in, as users/show JSON.
package com.sina.weibo.sdk.d;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class c {
    public c(Context context, String appKey, com.sina.weibo.sdk.a.b token) {
    }

    public void a(long uid, com.sina.weibo.sdk.net.h listener) {
        Bundle account = com.sina.weibo.sdk.a.a.a_2.account;
        if (account == null) {
            listener.a(new com.sina.weibo.sdk.c.c("{\"error\":\"no account\",\"error_code\":21327}"));
            return;
        }
        Map<String, String> user = new HashMap<String, String>();
        for (String key : new String[] {"screen_name", "gender", "avatar_large"}) {
            user.put(key, account.getString(key));
        }
        user.put("idstr", account.getString("uid"));
        listener.a(new JSONObject(user).toString());
    }
}
