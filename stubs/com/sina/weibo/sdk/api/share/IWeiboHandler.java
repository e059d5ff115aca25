// Stand-in for the Weibo SDK's share handler interfaces.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    /** Told the share's result. */
    interface Response {
        void onResponse(BaseResponse response);
    }
}
