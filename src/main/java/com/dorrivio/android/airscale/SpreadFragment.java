/*
 * Shows a cloud web page in a WebView and separately asks CloudApi for activity data with the
 * current user's token; the reply goes to SpreadActivityHandler. A single static fragment instance
 * is reused through getInstance. Views, WebView setup and the data request all happen in
 * onActivityCreated. A host can call goBack to step back through the page history.
 */
package com.dorrivio.android.airscale;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dorrivio.android.airscaleu.R;

import utils.CloudApi;
import utils.UserUtils;

public class SpreadFragment extends BaseFragment {
    /**
     * Built when each instance is created, from the "airscale.cloud" system property or a built-in
     * default base, with a fixed path and query appended.
     */
    private final String url = System.getProperty("airscale.cloud", "http://www.vendor.example") + "/activity?agent=android";
    private final String tag = "SpreadFragment";
    private View rootView;
    private WebView webView;
    private SlidingMenu slidingMenu;
    /**
     * Shared across callers by getInstance, so the same fragment and its WebView state are reused.
     */
    private static SpreadFragment instance = null;

    private void initViews() {
        rootView.findViewById(R.id.btn_left_menu).setOnClickListener(this);
        rootView.findViewById(R.id.btn_select_user).setOnClickListener(this);
        this.webView = (WebView) rootView.findViewById(R.id.spread_web_view);
    }

    private void fetchSpreadData() {
        CloudApi.getActivity(this.getActivity(), UserUtils.getInstance().getToken(), new SpreadActivityHandler(this));
    }

    /**
     * Creates the fragment only once, but replaces the sliding menu on every call, so onClick
     * always uses the most recently passed menu.
     */
    public static SpreadFragment getInstance(SlidingMenu menu) {
        if (instance == null) {
            instance = new SpreadFragment();
        }
        instance.slidingMenu = menu;
        return instance;
    }

    /**
     * Enables JavaScript and installs SpreadWebViewClient, which receives this fragment, before
     * loading the URL.
     */
    private void setupWebView() {
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebViewClient(new SpreadWebViewClient(this));
        this.webView.loadUrl(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_spread, null);
        return rootView;
    }

    /**
     * Does nothing if the views are not yet set up or the page has no history.
     */
    public void goBack() {
        if (this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must come first because it assigns the webView that setupWebView uses.
        initViews();
        setupWebView();
        fetchSpreadData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_select_user:
                slidingMenu.showSecondaryMenu();
                break;
            case R.id.btn_left_menu:
                slidingMenu.showMenu();
                break;
            default:
                break;
        }
    }
}
