/*
 * Loads the badge rules for the current user's gender from the server and shows them in a list.
 * onCreate builds the views and starts the request behind a loading dialog. The handler gets this
 * activity and can call dismissLoadingDialog and handleInvalidToken. On destroy, pending requests
 * for this activity are cancelled and the dialog is dismissed.
 */
package com.dorrivio.android.airscale;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import com.dorrivio.android.airscaleu.R;

import java.util.ArrayList;
import java.util.List;

import utils.BitmapCache;
import utils.CloudApi;
import utils.UiUtils;
import utils.UserUtils;

public class BadgeRulesActivity extends Activity {
    ListView rulesListView;
    private AlertDialog loadingDialog;
    BitmapCache imageCache = BitmapCache.getInstance();
    String imageUrl;
    List rules = new ArrayList();

    private void initViews() {
        findViewById(R.id.badge_rules_btn_close).setOnClickListener(new BadgeRulesBackClickListener(this));
        rulesListView = (ListView)findViewById(R.id.badge_rules_listView);
    }

    private void showLoadingDialog() {
        // A new dialog replaces the field on every call, so only the latest one can be dismissed
        // through it.
        loadingDialog = new AlertDialog.Builder(this).create();
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.show();
        loadingDialog.getWindow().setContentView(R.layout.my_progress_dialog);
    }

    final void dismissLoadingDialog() {
        // This relies on loadingDialog having been created, which loadBadgeRules does during
        // onCreate.
        if (loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * Requires a current user, whose gender is sent with the request. A new loading dialog is
     * created on every call.
     */
    private void loadBadgeRules() {
        showLoadingDialog();
        CloudApi.getBadgeRules(this, UserUtils.getInstance().getToken(), UserUtils.getInstance().getCurrentUser().getGender(), new BadgeRulesHandler(this));
    }

    final void handleInvalidToken() {
        // The dialog is skipped once the activity is destroyed, because a dialog cannot be shown
        // on a destroyed activity.
        if (!isDestroyed()) {
            UiUtils.showDialog(this, getString(R.string.invalid_token), false, new BadgeRulesLoginRedirectCallback(this));
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_badge_rules);
        initViews();
        loadBadgeRules();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Requests tied to this activity are cancelled, so their handlers do not run on a finished
        // screen.
        CloudApi.cancelAll(this);
        dismissLoadingDialog();
    }

    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_down);
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}
