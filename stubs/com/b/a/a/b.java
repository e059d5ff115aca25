package com.b.a.a;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;

/**
 * Replacement of outside code: android-async-http's AsyncHttpClient under the short name that the
 * code calls, with the short-named calls handed to the library's.
 */
public class b extends AsyncHttpClient {
    /** post(url, params, handler) */
    public void a(String url, ae params, i handler) { post(url, params, handler); }
    /** post(context, url, params, handler) */
    public void b(Context context, String url, ae params, i handler) { post(context, url, params, handler); }
    /** cancelRequests(context, mayInterruptIfRunning) */
    public void a(Context context, boolean mayInterrupt) { cancelRequests(context, mayInterrupt); }
    /** get(context, url, handler) */
    public void a(Context context, String url, i handler) { get(context, url, handler); }
}
