package com.b.a.a;

import com.loopj.android.http.RequestParams;

import java.io.InputStream;

/**
 * Replacement of outside code: android-async-http's RequestParams under the short name that the
 * code calls.
 */
public class ae extends RequestParams {
    /** put(key, value) */
    public void a(String key, String value) { put(key, value); }
    /** put(key, stream): a file part */
    public void a(String key, InputStream stream) { put(key, stream); }
}
