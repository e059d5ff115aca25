// Stand-in for the QQ SDK's UI error.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage, errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
