// Stand-in for the QQ SDK's UI listener interface.
package com.tencent.tauth;

public interface IUiListener {
    /** completed with a JSONObject */
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
