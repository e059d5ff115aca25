/*
 * A broadcast receiver that, for each broadcast it receives, creates a WeChat SDK API object and
 * registers the app's id with it.
 */
package utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信注册广播
 */
public class WeChatAppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
    }
}
