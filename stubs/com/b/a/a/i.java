package com.b.a.a;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Replacement of outside code: android-async-http's AsyncHttpResponseHandler (byte[] answers)
 * under the short name that the code calls. The library's callbacks reach the short-named methods
 * that the handlers override.
 */
public class i extends AsyncHttpResponseHandler {
    @Override public void onSuccess(int status, Header[] headers, byte[] body) { a(status, headers, body); }
    @Override public void onFailure(int status, Header[] headers, byte[] body, Throwable error) { a(status, headers, body, error); }
    @Override public void onFinish() { d(); }
    @Override public void onCancel() { e(); }

    /** onSuccess */
    public void a(int status, Header[] headers, byte[] body) {}
    /** onFailure */
    public void a(int status, Header[] headers, byte[] body, Throwable error) {}
    /** onFinish: after success or failure */
    public void d() {}
    /** onCancel */
    public void e() {}
}
