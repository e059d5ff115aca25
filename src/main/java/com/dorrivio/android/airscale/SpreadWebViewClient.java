/*
 * A WebViewClient for SpreadFragment that loads every requested URL in the same view.
 */
package com.dorrivio.android.airscale;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the spread page's links inside its WebView, so they enter its history for goBack().
 */
class SpreadWebViewClient extends WebViewClient {
    final SpreadFragment fragment;

    SpreadWebViewClient(SpreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true tells the WebView the load has been handled here, so no outside app is
        // asked to open the link.
        view.loadUrl(url);
        return true;
    }
}
