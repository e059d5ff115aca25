/*
 * Shows the point rules screen. On create it inflates the layout, wires the close button and fills
 * the reward text from the ranking_point_rules_tip string. It then requests the point rules from
 * CloudApi with the current user's token and the app language code, showing a progress dialog
 * first. PointRulesHandler is given this activity, and dismissProgressDialog is the
 * package-visible way to close that dialog. Pending CloudApi requests made with this activity are
 * cancelled in onDestroy.
 */
package com.dorrivio.android.airscale;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrivio.android.airscaleu.R;

import java.util.ArrayList;
import java.util.List;

import utils.AppUtils;
import utils.CloudApi;
import utils.UserUtils;

public class PointRulesActivity extends Activity {
    private ImageView closeButton;
    StringBuffer tipBuffer;
    private String tipText;
    TextView rewardText;
    ListView listView;
    List rewardList = new ArrayList();
    private AlertDialog progressDialog;

    private void initTipText() {
        tipText = getString(R.string.ranking_point_rules_tip);
        tipBuffer = new StringBuffer();
        tipBuffer.append(tipText);
    }

    private void initViews() {
        closeButton = (ImageView)findViewById(R.id.point_rules_btn_close);
        closeButton.setOnClickListener(new PointRulesCloseListener(this));
        initTipText();
        listView = (ListView)findViewById(R.id.point_rules_listView);
        rewardText = (TextView)findViewById(R.id.point_rules_reward_string);
        rewardText.setText(tipBuffer.toString());
        loadRewards();
    }

    private void loadRewards() {
        showProgressDialog();
        CloudApi.getPointRules(this, UserUtils.getInstance().getToken(), AppUtils.getLanguageCode(this),
                new PointRulesHandler(this));
    }

    private void showProgressDialog() {
        progressDialog = new AlertDialog.Builder(this).create();
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.show();
        // The custom layout is set only after show(), because an AlertDialog builds its own window
        // content when first shown and would replace content set earlier.
        progressDialog.getWindow().setContentView(R.layout.my_progress_dialog);
    }

    /**
     * The isShowing guard makes a second call harmless, as is a call after the user cancelled the
     * dialog by touching outside. progressDialog must already exist, so this only works after
     * showProgressDialog has run.
     */
    final void dismissProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_rules);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CloudApi.cancelAll(this);
    }
}
