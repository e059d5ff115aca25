// Stand-in for the Weibo SDK's auth listener interface.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
    void onCancel();

    /** completed with the auth values */
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);
}
