/*
 * Lists incoming friend requests for the current user and lets each one be answered. onCreate
 * binds the views, then reads the current user and session token from UserUtils, then fetches the
 * requests; the fetch comes last because it sends token. respondToRequest sends an accept or deny
 * for one request and passes i and the action on to FriendRequestActionHandler. The close button
 * and the back key both finish with a slide-down animation. onDestroy cancels pending CloudApi
 * requests for this activity and empties friendRequests.
 */
package com.dorrivio.android.airscale;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import app.measure.Reading;

import com.dorrivio.android.airscaleu.R;

import java.util.ArrayList;
import java.util.List;

import utils.CloudApi;
import utils.RankingFriendReqAdapter;
import utils.UiUtils;
import utils.UserUtils;

public class RankingFriendReqActivity extends Activity implements View.OnClickListener {
    Reading userInfo;
    List friendRequests = new ArrayList();
    private ImageView closeButton;
    ListView listView;
    RankingFriendReqAdapter adapter;
    private String token;
    /**
     * These two are the action values this class defines for respondToRequest, which hands the
     * string unchanged to both CloudApi.setFriendRequest and FriendRequestActionHandler.
     */
    private final String acceptAction = "accept";
    private final String denyAction = "deny";

    private void initViews() {
        closeButton = (ImageView)findViewById(R.id.ranking_friend_req__btn_close);
        closeButton.setOnClickListener(this);
        listView = (ListView)findViewById(R.id.ranking_friend_req_listView);
    }

    private void loadUserInfo() {
        userInfo = UserUtils.getInstance().getCurrentUser();
        token = UserUtils.getInstance().getToken();
    }

    private void loadFriendRequests() {
        // Create and show progress dialog
        AlertDialog progressDialog = new AlertDialog.Builder(this).create();
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.show();
        progressDialog.getWindow().setContentView(R.layout.my_progress_dialog);

        CloudApi.getFriendRequest(this, token, new FriendRequestHandler(this, progressDialog));
    }

    final void showInvalidTokenDialog() {
        UiUtils.showDialog(this, getString(R.string.invalid_token), false, new RedirectToLoginCallback(this));
    }

    /**
     * i is not read here; it is passed through to FriendRequestActionHandler together with action.
     * token must already be set by loadUserInfo.
     */
    public void respondToRequest(String friendUid, String friendEmail, String action, int i) {
        CloudApi.setFriendRequest(token, friendUid, friendEmail, action, new FriendRequestActionHandler(this, i, action));
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.ranking_friend_req__btn_close:
                finish();
                // overridePendingTransition only takes effect when called right after finish(), so
                // these two calls must stay together.
                overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_down);
                break;
            default:break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ranking_friend_req);
        initViews();
        loadUserInfo();
        loadFriendRequests();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CloudApi.cancelAll(this);
        if (friendRequests != null) {
            friendRequests.clear();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown still runs afterwards, so the default back
        // handling is not suppressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_down);
        }
        return super.onKeyDown(keyCode, event);
    }
}
