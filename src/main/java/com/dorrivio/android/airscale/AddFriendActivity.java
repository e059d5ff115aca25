/*
 * Searches for other users by keyword, lists the results, and lets the user open a friend's
 * profile dialog and send a friend request. onCreate builds the views, then reads the session
 * token and runs a first search. Each search clears the shared result list, shows a progress
 * dialog and hands the reply to a handler object. parseRankingList, hideProgress,
 * handleAddFriendResult and handleInvalidToken are package-private so that the handler and
 * listener classes, which receive this activity, can reach them. The profile dialog is built once
 * and reused, and its labels and badges are filled by the tag and badge requests sent when a
 * friend is opened.
 */
package com.dorrivio.android.airscale;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrivio.android.airscaleu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppUtils;
import utils.BitmapCache;
import utils.CloudApi;
import utils.Logger;
import utils.RankingAdapter;
import utils.RoundedImageView;
import utils.UiUtils;
import utils.UserUtils;

public class AddFriendActivity extends Activity
  implements View.OnClickListener
{
    private final String TAG = "AddFriendActivity";
    private EditText searchEditText;
    private ListView listView;
    private AlertDialog progressDialog;
    private String token;
    /**
     * Holds one map per user with the keys point, uid, email, url, name and rank. It is created on
     * the first non-empty result. The same list object is given to the adapter, so clearing it
     * here also empties the list on screen.
     */
    List rankingList;
    private RankingAdapter rankingAdapter;
    private AlertDialog friendInfoDialog;
    private boolean dialogInitialized = false;
    private Window dialogWindow;
    private LinearLayout infoLayout;
    private RoundedImageView friendImage;
    private TextView friendName;
    private Button addFriendButton;
    /**
     * The label and badge view arrays stay null until the first profile dialog is built in
     * prepareInfoDialog.
     */
    ImageView[] labelImages;
    TextView[] labelTitles;
    ImageView[] badgeImages;
    TextView[] badgeTitles;
    /**
     * These counts must match the lengths of the four-element id arrays in prepareInfoDialog.
     */
    private final int labelCount=4;
    private final int badgeCount=4;

    private void initViews()
    {
        searchEditText = (EditText)findViewById(R.id.add_friend_search_et);
        initListView();
        findViewById(R.id.add_friend_search).setOnClickListener(this);
        findViewById(R.id.add_friend_btn_close).setOnClickListener(this);
        findViewById(R.id.add_friend_refresh).setOnClickListener(this);
        initProgressDialog();
    }

    /**
     * prepareInfoDialog has to run first, because populateFriendInfo writes into views it finds.
     * The uid is stored as an Integer and read back through toString(), then sent with both the
     * tags request and the badges request.
     */
    void showRankingFriend(int position)
    {
        prepareInfoDialog();
        populateFriendInfo(position);
        requestFriendInfo(Integer.valueOf(((Map)rankingList.get(position)).get("uid").toString()).intValue());
        loadFriendBadges(((Map)rankingList.get(position)).get("email") + "", Integer.valueOf(((Map)rankingList.get(position)).get("uid").toString()).intValue());
    }

    /**
     * A cached bitmap is shown at once. Otherwise the view is tagged with the url and AppUtils
     * loads a resized image, with image_home_default as the placeholder and 200 as the size
     * argument.
     */
    void loadImageWithCache(ImageView view, String url)
    {
        Bitmap bitmap = BitmapCache.getInstance().getBitmap(url);
        if (bitmap!=null) {
            Logger.logInfo(TAG, "label had cache");
            view.setImageBitmap(bitmap);
        } else {
            Logger.logInfo(TAG, "label no cache");
            view.setTag(url);
            AppUtils.loadResizedImage(this, view, url, R.drawable.image_home_default, 200);
        }
    }

    private void loadFriendBadges(String email, int uid)
    {
        CloudApi.getBadgeWithUid(this, token, email, uid, new AddFriendBadgeHandler(this));
    }

    /**
     * The user array is read from rep.data.content. Results are appended to the list, so search()
     * clears it before each request. An empty array leaves the list and adapter as they were. A
     * JSONException stops parsing, but entries added before it stay in the list without a new
     * adapter.
     */
    void parseRankingList(JSONObject response)
    {
        try
        {
            JSONArray content = response.getJSONObject("rep").getJSONObject("data").getJSONArray("content");
            int numUsers = content.length();
            if (numUsers > 0)
            {
                if (this.rankingList == null)
                    this.rankingList = new ArrayList();

                for (int i = 0; i < numUsers; i++)
                {
                    JSONObject jObject = content.getJSONObject(i);
                    // The point arrives as a string and is parsed into an int, so "12" becomes 12.
                    int point = Integer.valueOf(jObject.getString("point"));
                    int uid = jObject.getInt("uid");
                    String email = jObject.getString("email");
                    String url = jObject.getString("url");
                    String name = jObject.getString("name");

                    Map map = new HashMap<String, Object>();
                    map.put("point", point);
                    map.put("uid", uid);
                    map.put("email", email);
                    map.put("url", url);
                    map.put("name", name);
                    // The rank starts at -1 for every entry, because this reply carries no rank.
                    map.put("rank", -1);
                    this.rankingList.add(map);
                }
                // Each non-empty reply builds a new adapter over the same list, with the current
                // user passed in as well.
                rankingAdapter = new RankingAdapter(UserUtils.getInstance().getCurrentUser(), this, this.rankingList);
                listView.setAdapter(this.rankingAdapter);
            }
            return;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void loadTokenAndSearch()
    {
        // The token must be stored before search(), because every later request sends it.
        token = UserUtils.getInstance().getToken();
        search();
    }

    /**
     * The dialog views are reused between friends, so the previous friend's picture, name, labels
     * and badges are reset here before the new tag and badge replies arrive. The add button's
     * listener is rebound to this position.
     */
    private void populateFriendInfo(int position)
    {
        addFriendButton.setOnClickListener(new FriendClickListener(this, position));
        infoLayout.setBackgroundResource(R.drawable.image_friends_info_bg);
        //user-picture
        friendImage.setImageResource(R.drawable.weight_boy);
        String url = ((Map)rankingList.get(position)).get("url") + "";
        Bitmap bitmap = BitmapCache.getInstance().getBitmap(url);
        if (bitmap != null) {
            friendImage.setImageBitmap(bitmap);
        } else {
            friendImage.setTag(url);
            AppUtils.loadImage(AddFriendActivity.this, friendImage, url, R.drawable.weight_boy);
        }
        //user-name
        friendName.setText(((Map)rankingList.get(position)).get("name") + "");
        int i;
        //reset labels and badges
        for (i = 0; i<labelCount; i++) {
            labelImages[i].setImageResource(R.drawable.image_home_default);
            labelTitles[i].setText("");
            badgeImages[i].setVisibility(View.INVISIBLE);
            badgeTitles[i].setText("");
        }
    }

    private void initListView()
    {
        listView = (ListView)findViewById(R.id.add_friend_listView);
        listView.setOnItemClickListener(new AddFriendItemClickListener(this));
    }

    private void requestFriendInfo(int friendId)
    {
        CloudApi.getAllTags(this, token, friendId, new AddFriendTagsHandler(this));
    }

    //dialog
    private void prepareInfoDialog()
    {
        if (!dialogInitialized)
        {
            showInfoDialog();
            dialogWindow = friendInfoDialog.getWindow();
            dialogWindow.setContentView(R.layout.ranking_friend_info_dialog);
            addFriendButton = (Button)dialogWindow.findViewById(R.id.rangking_friend_info_add_friend);
            infoLayout = (LinearLayout)dialogWindow.findViewById(R.id.rangking_friend_info_ll);
            friendImage = (RoundedImageView)dialogWindow.findViewById(R.id.rangking_friend_info_image);
            friendName = (TextView)dialogWindow.findViewById(R.id.rangking_friend_info_name);

            int labelImages_id[] = {R.id.ranking_fat_label_image, R.id.ranking_muscle_label_image, R.id.ranking_water_label_image, R.id.ranking_bone_label_image};
            int labelTitles_id[] = {R.id.ranking_fat_label_tittle, R.id.ranking_muscle_label_title, R.id.ranking_water_label_title, R.id.ranking_bone_label_title};
            labelImages = new ImageView[labelCount];
            labelTitles = new TextView[labelCount];
            for(int i=0; i<labelCount; i++) {
                labelImages[i] = (ImageView)dialogWindow.findViewById(labelImages_id[i]);
                labelTitles[i] = (TextView)dialogWindow.findViewById(labelTitles_id[i]);
            }

            int badgeImages_id[] = {R.id.ranking_badge_image_1, R.id.ranking_badge_image_2, R.id.ranking_badge_image_3, R.id.ranking_badge_image_4};
            int badgeTitles_id[] = {R.id.ranking_badge_title_1, R.id.ranking_badge_title_2, R.id.ranking_badge_title_3, R.id.ranking_badge_title_4};
            badgeImages = new ImageView[badgeCount];
            badgeTitles = new TextView[badgeCount];
            for(int i=0; i<badgeCount; i++) {
                badgeImages[i] = (ImageView)dialogWindow.findViewById(badgeImages_id[i]);
                badgeTitles[i] = (TextView)dialogWindow.findViewById(badgeTitles_id[i]);
            }
            dialogInitialized = true;
            return;
        }
        friendInfoDialog.show();
    }

    final void askAddFriend(int position) {
        String header = "" + ((Map)rankingList.get(position)).get("name");

        // A blank name is replaced by a generic "person" string. The message is the head text, a
        // space, the name, a space and the tail text.
        String name = header.trim().isEmpty() ? getString(R.string.ranking_add_friend_ask_person) : header;
        String message = getString(R.string.ranking_add_friend_ask_head) + " " + name + " " + getString(R.string.ranking_add_friend_ask_tail);

        // The callback gets the list position, so it can look up this user's entry if the user
        // confirms.
        UiUtils.showDialog(this, message, true, new FriendClickCallback(this, position));
    }

    private void showInfoDialog() {
        if (friendInfoDialog == null) {
            friendInfoDialog = new AlertDialog.Builder(this).create();
            friendInfoDialog.setCancelable(true);
            friendInfoDialog.setOnCancelListener(new AddFriendCancelListener(this));
            friendInfoDialog.setCanceledOnTouchOutside(true);
        }
        friendInfoDialog.show();
    }

    final void sendAddFriend(int uid) {
        showProgress();
        // The progress dialog is shown before the request, and the handler receives this activity
        // so it can hide it and report the result.
        CloudApi.getAddFriendById(this, token, uid, new AddFriendByUidHandler(this));
    }

    private void initProgressDialog() {
        progressDialog = new AlertDialog.Builder(this).create();
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Result codes are 0 for success (shown as a toast), 1 for an invalid token, and 2 to 5 for
     * specific refusals shown as dialogs. Any other value shows the generic error dialog.
     */
    final void handleAddFriendResult(int result) {
        switch (result) {
            case 0:
                UiUtils.showToast(this, getString(R.string.add_friend_success));
                break;
            case 1:
                handleInvalidToken();
                break;
            case 2:
                UiUtils.showDialog(this, getString(R.string.add_friend_no_user), false, null);
                break;
            case 3:
                UiUtils.showDialog(this, getString(R.string.add_friend_had_add), false, null);
                break;
            case 4:
                UiUtils.showDialog(this, getString(R.string.add_friend_is_friend), false, null);
                break;
            case 5:
                UiUtils.showDialog(this, getString(R.string.add_friend_myself), false, null);
                break;
            default:
                UiUtils.showDialog(this, getString(R.string.act_log_txt_exception_error), false, null);
        }
    }

    private void showProgress() {
        // The isShowing check stops a second show() from resetting the dialog while a request is
        // still running. The content view is set after show(), as in prepareInfoDialog.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
            progressDialog.getWindow().setContentView(R.layout.my_progress_dialog);
        }
    }

    final void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Old results are cleared and the adapter is notified before the request, so stale rows
     * disappear at once. The trimmed keyword is sent even when it is empty.
     */
    private void search() {
        if (this.rankingList != null) {
            this.rankingList.clear();
            if (rankingAdapter != null)
                rankingAdapter.notifyDataSetChanged();
        }

        String keyword = this.searchEditText.getText().toString().trim();
        showProgress();
        CloudApi.getFilterFriends(this, token, keyword, new FilterFriendsHandler(this));
    }

    final void handleInvalidToken() {
        if(this != null)
        {
            // The callback receives this activity so it can send the user to log in after the
            // dialog.
            UiUtils.showDialog(this, getString(R.string.invalid_token), false, new AddFriendLoginRedirectCallback(this));
        }
    }

    private void closeActivity() {
        finish();
        overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_down);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_friend_btn_close:
                closeActivity();
                break;
            // Refresh and search run the same search() with the current text in the field.
            case R.id.add_friend_refresh:
                search();
                break;
            case R.id.add_friend_search:
                search();
                break;
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_add_friend);
        initViews();
        loadTokenAndSearch();
    }

    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The back key closes the screen with a slide-down animation, and the event still goes on
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_down);
        }
        return super.onKeyDown(keyCode, keyEvent);
    }


}
