/*
 * Fragment that shows either a friends ranking or a worldwide ranking, switches between them, and
 * opens a friend-info dialog for a tapped entry. Views are bound in onActivityCreated, then the
 * user and token are read. Rankings load from the tab buttons, from onResume when
 * pendingFriendRefresh is set, and from NetStateReceiver when the network is up and the list is
 * empty. rankingItems is the shared list behind every RankingAdapter, and rankingType says which
 * ranking it holds. One progressDialog is created once and shown by every load and by
 * sendAddFriend.
 */
package com.dorrivio.android.airscale;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.measure.Reading;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dorrivio.android.airscaleu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import utils.AppUtils;
import utils.BitmapCache;
import utils.CloudApi;
import utils.Logger;
import utils.RankingAdapter;
import utils.RoundedImageView;
import utils.UiUtils;
import utils.UserUtils;

public class RankingListFragment
        extends BaseFragment
        implements View.OnClickListener {

    /**
     * Static, so it outlives any one instance. onResume clears it and reloads friends only while
     * the friends ranking is selected; otherwise it stays set.
     */
    public static boolean pendingFriendRefresh = false;
    private SlidingMenu slidingMenu;
    private View rootView;
    ListView rankingListView;
    /**
     * Every RankingAdapter built in onClick wraps this same list object. NetStateReceiver reads an
     * empty list as no ranking loaded yet.
     */
    List<Map<String, Object>> rankingItems = new ArrayList();
    private final String friendRankingKey = "RANKING_FRIEND";
    private final String allRankingKey = "RANKING_ALL";
    Reading userInfo;
    /**
     * Starts as the world key and onActivityCreated loads nothing, so until the user switches tabs
     * the world ranking is only requested by NetStateReceiver. The world tab click is ignored
     * while this already equals RANKING_ALL.
     */
    String rankingType = "RANKING_ALL";
    private Button friendRankingButton;
    private Button allRankingButton;
    ImageView friendReqDot;
    private Button addFriendButton;
    private LinearLayout friendInfoLayout;
    private RoundedImageView friendAvatar;
    private TextView friendName;
    AlertDialog progressDialog;
    private String token;
    /**
     * labelCount and badgeCount are the sizes of the arrays and loops below. The id arrays, the
     * view arrays and fillFriendInfo must all agree on that size.
     */
    private final int labelCount = 4;
    ImageView[] labelImages;
    TextView[] labelTitles;
    private final int badgeCount = 4;
    ImageView[] badgeImages;
    TextView[] badgeTitles;
    private RankingListFragment.NetStateReceiver netStateReceiver;
    /**
     * Set once the friend-info dialog's views are bound; after that showFriendInfoDialog only
     * calls show().
     */
    private boolean friendInfoInited = false;
    private AlertDialog friendInfoDialog;
    private Window friendInfoWindow;

    private void initTopButtons() {
        ImageView leftMenuButton = ((ImageView)this.rootView.findViewById(R.id.btn_left_menu));
        ImageView selectUserButton = ((ImageView)this.rootView.findViewById(R.id.btn_select_user));
        leftMenuButton.setOnClickListener(this);
        selectUserButton.setOnClickListener(this);
    }

    private void loadUserInfo() {
        userInfo = UserUtils.getInstance().getCurrentUser();
        token = UserUtils.getInstance().getToken();
    }

    private void initRankingButtons() {
        friendRankingButton = ((Button)this.rootView.findViewById(R.id.ranking_friendRanking));
        allRankingButton = ((Button)this.rootView.findViewById(R.id.ranking_allRanking));
        friendRankingButton.setOnClickListener(this);
        allRankingButton.setOnClickListener(this);
        rankingListView = ((ListView)this.rootView.findViewById(R.id.ranking_listView));
        rankingListView.setOnItemClickListener(new RankingItemClickListener(this));
    }

    private void initAddFriendButton() {
        TextView addFriendButton = (TextView)this.rootView.findViewById(R.id.ranking_addFriend);
        addFriendButton.setOnClickListener(this);
    }

    private void initFriendReqViews() {
        friendReqDot = ((ImageView) this.rootView.findViewById(R.id.ranking_hasFriendReq));
        TextView friendReqButton = (TextView)this.rootView.findViewById(R.id.ranking_friendReq);
        friendReqButton.setOnClickListener(this);
    }

    private void initPointRulesButton() {
        TextView pointRulesButton = (TextView)this.rootView.findViewById(R.id.ranking_point_rules);
        pointRulesButton.setOnClickListener(this);
    }

    private void createProgressDialog() {
        // Created once in initViews and reused by every show and dismiss; building it needs
        // getActivity(), which is available from onActivityCreated on.
        this.progressDialog = new AlertDialog.Builder(getActivity()).create();
        this.progressDialog.setCancelable(true);
        this.progressDialog.setCanceledOnTouchOutside(true);
    }

    private void showProgressDialog() {
        this.progressDialog.show();
        // Content is set after show() so that AlertDialog's own content, installed on first show,
        // does not replace it.
        this.progressDialog.getWindow().setContentView(R.layout.my_progress_dialog);
    }

    /**
     * Does nothing if the dialog is already hidden, for example after the user cancelled it with
     * an outside touch.
     */
    final void dismissProgressDialog() {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.setCanceledOnTouchOutside(true);
            this.progressDialog.dismiss();
        }
    }

    /**
     * NetStateReceiver calls this every time it sees the network available. The request needs
     * token, so it must not run before initUserData.
     */
    final void checkFriendRequests() {
        CloudApi.getFriendRequest(getActivity(), this.token, new FriendRequestCountHandler(this));
    }

    final void loadFriendRanking() {
        // The dialog goes up before the request. NetStateReceiver checks whether it is showing, so
        // it does not start a second load while one is in progress.
        showProgressDialog();
        if (getActivity() != null) {
            CloudApi.getAllFriends(getActivity(), this.token, new RankingFriendsHandler(this));
        }
    }

    final void loadAllRanking() {
        showProgressDialog();
        if (getActivity() != null) {
            CloudApi.getWorldFriends(getActivity(), this.token, new RankingWorldHandler(this));
        }
    }

    private void showFriendInfoDialog() {
        // On later calls the views are already bound and only show() is needed. This means the
        // language check below runs once per fragment instance, and a later language change does
        // not bring back hidden sections.
        if (this.friendInfoInited) {
            this.friendInfoDialog.show();
        } else {
            ensureInfoDialog();
            // ensureInfoDialog has already shown the dialog, so the layout set here is not
            // overwritten by AlertDialog's own content.
            this.friendInfoWindow = this.friendInfoDialog.getWindow();
            this.friendInfoWindow.setContentView(R.layout.ranking_friend_info_dialog);
            this.addFriendButton = (Button)this.friendInfoWindow.findViewById(R.id.rangking_friend_info_add_friend);
            this.friendInfoLayout = (LinearLayout)this.friendInfoWindow.findViewById(R.id.rangking_friend_info_ll);
            this.friendAvatar = (RoundedImageView)this.friendInfoWindow.findViewById(R.id.rangking_friend_info_image);
            this.friendName = (TextView)this.friendInfoWindow.findViewById(R.id.rangking_friend_info_name);
             // Each id array is indexed in step with its view array: image id i and title id i
             // land in labelImages[i] and labelTitles[i], in the order fat, muscle, water, bone.
             int[] labelImageIds= {R.id.ranking_fat_label_image, R.id.ranking_muscle_label_image,
                    R.id.ranking_water_label_image, R.id.ranking_bone_label_image};
             int[] labelTitleIds = {R.id.ranking_fat_label_tittle, R.id.ranking_muscle_label_title,
                    R.id.ranking_water_label_title, R.id.ranking_bone_label_title};
            this.labelImages = new ImageView[labelCount];
            this.labelTitles = new TextView[labelCount];
            for(int i = 0; i < labelCount; i++) {
                this.labelImages[i] = ((ImageView)this.friendInfoWindow.findViewById(labelImageIds[i]));
                this.labelTitles[i] = ((TextView)this.friendInfoWindow.findViewById(labelTitleIds[i]));
            }
            int[] badgeImageIds = {R.id.ranking_badge_image_1, R.id.ranking_badge_image_2,
                    R.id.ranking_badge_image_3, R.id.ranking_badge_image_4};
            int[] badgeTitleIds = {R.id.ranking_badge_title_1, R.id.ranking_badge_title_2,
                    R.id.ranking_badge_title_3, R.id.ranking_badge_title_4};
            this.badgeImages = new ImageView[badgeCount];
            this.badgeTitles = new TextView[badgeCount];
            for(int i = 0; i < badgeCount; i++) {
                this.badgeImages[i] = ((ImageView)this.friendInfoWindow.findViewById(badgeImageIds[i]));
                this.badgeTitles[i] = ((TextView)this.friendInfoWindow.findViewById(badgeTitleIds[i]));
            }

            this.friendInfoInited = true;

            // A stored current_language takes precedence, and the device locale is used only when
            // it is missing or empty. For example, a stored "zh_CN" gives isZh true; a stored "zh"
            // or "en" gives false; nothing stored on a device whose language is "zh" gives true.
            String currentLan = this.context.getSharedPreferences("shared_data", Context.MODE_PRIVATE)
                    .getString("current_language", null);

            Boolean isZh = false;
            if ((currentLan == null) || (currentLan.isEmpty())) {
                if (Locale.getDefault().getLanguage().equals(Locale.CHINESE.toString())) {
                    isZh = true;
                }
            } else if (currentLan.equals(Locale.SIMPLIFIED_CHINESE.toString())) {
                isZh = true;
            }
            // For any other language the label section, the badge section and the line between
            // them are hidden. fillFriendInfo still resets their views each time.
            if (!isZh) {
                LinearLayout labelWrap = (LinearLayout) this.friendInfoWindow.findViewById(R.id.friend_label_wrap);
                LinearLayout badgeWrap = (LinearLayout) this.friendInfoWindow.findViewById(R.id.friend_badge_wrap);
                View lineLabelBadge = this.friendInfoWindow.findViewById(R.id.line_label_badge);
                labelWrap.setVisibility(View.GONE);
                badgeWrap.setVisibility(View.GONE);
                lineLabelBadge.setVisibility(View.GONE);
            }
        }
    }

    private void ensureInfoDialog() {
        // The dialog is built lazily and only once. Because it is cancelable both by back and by
        // an outside touch, either one reaches RankingCancelListener.
        if (this.friendInfoDialog==null) {
            this.friendInfoDialog = new AlertDialog.Builder(getActivity()).create();
            this.friendInfoDialog.setCancelable(true);
            this.friendInfoDialog.setOnCancelListener(new RankingCancelListener(this));
            this.friendInfoDialog.setCanceledOnTouchOutside(true);
        }
        // The dialog is shown on every call, including the first; showFriendInfoDialog relies on
        // this before it calls getWindow().setContentView.
        this.friendInfoDialog.show();
    }

    final void showInvalidToken() {
        if (getActivity() != null) {
            // The dialog is skipped when the fragment has no activity, since both the dialog and
            // getString need one.
            UiUtils.showDialog(getActivity(), getString(R.string.invalid_token), false, new RankingLoginRedirectCallback(this));
        }
    }

    private void openFriendRequests() {
        // Pending requests for this activity are cancelled before the next screen starts;
        // openAddFriend does not do this.
        CloudApi.cancelAll(getActivity());
        Intent intent = new Intent(getActivity(), RankingFriendReqActivity.class);
        this.startActivity(intent );
        this.getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_stay);
    }

    private void openPointRules() {
        CloudApi.cancelAll(getActivity());
        Intent intent = new Intent(getActivity(), PointRulesActivity.class);
        this.startActivity(intent);
        this.getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_stay);
    }

    private void openAddFriend() {
        Intent intent = new Intent(getActivity(), AddFriendActivity.class);
        this.startActivity(intent);
        this.getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_stay);
    }

    public static RankingListFragment newInstance(SlidingMenu menu) {
        RankingListFragment fragment = new RankingListFragment();
        // slidingMenu is assigned only here, and the two top menu buttons in onClick use it, so
        // instances are meant to come from this method.
        fragment.slidingMenu = menu;
        return fragment;
    }

    private void initViews() {
        initTopButtons();
        initRankingButtons();
        initAddFriendButton();
        initFriendReqViews();
        initPointRulesButton();
        // Every lookup in these steps uses rootView from onCreateView. createProgressDialog also
        // needs getActivity().
        createProgressDialog();
    }

    void loadImage(ImageView imageView, String url) {
        // A cached bitmap is shown at once. Otherwise the view is tagged with the url before
        // loadResizedImage starts, using image_home_default as the placeholder and 200 as the size
        // argument.
        Bitmap bitmap = BitmapCache.getInstance().getBitmap(url);
        if (null != bitmap) {
            Logger.logInfo("RankingListFragment", "tag had cache");
            imageView.setImageBitmap(bitmap);
        } else {
            Logger.logInfo("RankingListFragment", "tag no cache");
            imageView.setTag(url);
            AppUtils.loadResizedImage(getActivity(), imageView, url, R.drawable.image_home_default, 200);
        }
    }
    private void loadFriendBadges(String email, int uid) {
        CloudApi.getBadgeWithUid(getActivity(), this.token, email, uid, new RankingBadgeHandler(this));
    }

    private void loadFriendDetail(int uid) {
        CloudApi.getAllTags(getActivity(), this.token, uid, new RankingTagsHandler(this));
    }

    /**
     * i is a position in rankingItems. The dialog is set up before fillFriendInfo because that
     * method uses the views bound on the first show. The entry's "uid" must parse as an int
     * through toString: Integer 42 or the string "42" both give 42, and anything else throws
     * NumberFormatException.
     */
    void showFriendInfo(int i) {
        showFriendInfoDialog();
        fillFriendInfo(i);
        this.loadFriendDetail(Integer.valueOf(((Map)this.rankingItems.get(i)).get("uid").toString()).intValue());
        // The ""+ form turns a missing email into the text "null" rather than passing null.
        this.loadFriendBadges(""+((Map)this.rankingItems.get(i)).get("email"),
                Integer.valueOf(((Map)this.rankingItems.get(i)).get("uid").toString()).intValue());
    }

    private void fillFriendInfo(int i) {
        // The add button shows only in the world ranking. Its listener keeps position i, so it
        // acts on whatever entry is at i when it is tapped.
        if (this.rankingType.equals(this.allRankingKey)) {
            this.addFriendButton.setVisibility(View.VISIBLE);
            this.addFriendButton.setOnClickListener(new AddFriendClickListener(this, i));
        } else {
            this.addFriendButton.setVisibility(View.GONE);
        }
        this.friendInfoLayout.setBackgroundResource(R.drawable.image_friends_info_bg);
        // The default avatar is set first so the previous friend's picture does not stay while the
        // new one loads. A missing url becomes the text "null" and is looked up like any other.
        this.friendAvatar.setImageResource(R.drawable.weight_boy);
        String url = ""+((Map)this.rankingItems.get(i)).get("url");
        Bitmap bitmap = BitmapCache.getInstance().getBitmap(url);
        if (null != bitmap) {
            this.friendAvatar.setImageBitmap(bitmap);
        } else {
            this.friendAvatar.setTag(url);
            AppUtils.loadImage(getActivity(), this.friendAvatar, url, R.drawable.weight_boy);
        }
        this.friendName.setText(""+((Map) this.rankingItems.get(i)).get("name"));
        // Labels and badges are blanked for each friend. The tag and badge requests that refill
        // them start only after this, back in showFriendInfo.
        for (int j=0; j < labelCount; j++){
            this.labelImages[j].setImageResource(R.drawable.image_home_default);
            this.labelTitles[j].setText("");
            this.badgeImages[j].setVisibility(View.INVISIBLE);
            this.badgeTitles[j].setText("");
        }
    }

    void sendAddFriend(int uid){
        // The shared progress dialog also covers the add request, and AddFriendHandler is given
        // this fragment.
        showProgressDialog();
        CloudApi.getAddFriendById(getActivity(), token, uid, new AddFriendHandler(this));
    }

    /**
     * i is the add-friend result code. 0 shows a success toast, 1 goes to showInvalidToken, 2 to 5
     * each show their own dialog, and any other value shows the generic error dialog.
     */
    void handleAddFriendResult(int i) {
        switch (i) {
            case 0:
                UiUtils.showToast(getActivity(), getString(R.string.add_friend_success));
                break;
            case 1:
                showInvalidToken();
                break;
            case 2:
                UiUtils.showDialog(getActivity(), getString(R.string.add_friend_no_user),
                        false, null);
                break;
            case 3:
                UiUtils.showDialog(getActivity(), getString(R.string.add_friend_had_add),
                        false, null);
                break;
            case 4:
                UiUtils.showDialog(getActivity(), getString(R.string.add_friend_is_friend),
                        false, null);
                break;
            case 5:
                UiUtils.showDialog(getActivity(), getString(R.string.add_friend_myself),
                        false, null);
                break;
            default:
                UiUtils.showDialog(getActivity(), getString(R.string.act_log_txt_exception_error),
                        false, null);
        }
    }

    private void initUserData() {
        loadUserInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no layout params from container are applied here and the
        // fragment framework attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_ranking_list, null, false);

        return this.rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews needs rootView and the activity. initUserData then sets token, which every
        // later CloudApi call in this class sends.
        initViews();
        initUserData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and unregistered in onPause, so the two calls stay paired;
        // the same receiver instance is reused each time.
        if (getActivity() != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            if (this.netStateReceiver == null) {
                this.netStateReceiver = new RankingListFragment.NetStateReceiver();
            }
            getActivity().registerReceiver(this.netStateReceiver, filter);
        }
        // The flag is consumed only while the friends ranking is selected, so a refresh asked for
        // during the world view waits for a later resume on the friends tab.
        if ((pendingFriendRefresh) && this.rankingType.equals(this.friendRankingKey)) {
            pendingFriendRefresh = false;
            loadFriendRanking();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Registration in onResume happened only with a non-null activity, and the same check
        // guards unregisterReceiver here.
        if ((this.netStateReceiver != null) && (getActivity() != null)) {
            getActivity().unregisterReceiver(this.netStateReceiver);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels requests that were started with this fragment's activity as context.
        CloudApi.cancelAll(getActivity());
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch(view.getId()){
            //initTopButtons()
            case R.id.btn_select_user:
                this.slidingMenu.showSecondaryMenu();
                break;
            case R.id.btn_left_menu:
                this.slidingMenu.showMenu();
                break;
            // initPointRulesButton()
            case R.id.ranking_point_rules:
                openPointRules();
                break;
            //initRankingButtons()
            case R.id.ranking_friendRanking:
                // Ignored when the friends ranking is already selected. The pressed tab is
                // disabled so it cannot fire again, and the other tab is re-enabled.
                if(!this.rankingType.equals(this.friendRankingKey)){
                    if (this.rankingItems != null) {
                        this.rankingItems.clear();
                    }
                    this.rankingType = this.friendRankingKey;
                    this.friendRankingButton.setEnabled(false);
                    this.friendRankingButton.setBackgroundResource(R.drawable.health_analysis_sportsuggest_btn);
                    this.friendRankingButton.setTextColor(getResources().getColor(R.color.color_btn_suggest));
                    this.allRankingButton.setEnabled(true);
                    this.allRankingButton.setBackground(null);
                    this.allRankingButton.setTextColor(getResources().getColor(android.R.color.white));
                    // The list is emptied and a fresh RankingAdapter is built on it, so the old
                    // entries vanish before the new ranking request starts.
                    this.rankingItems.clear();

                    this.rankingListView.setAdapter(new RankingAdapter(this.userInfo, getActivity(), this.rankingItems));

                    // Load the friends ranking
                    this.loadFriendRanking();
                }
                break;
            case R.id.ranking_allRanking:
                // Mirrors the friends case with the roles of the two tabs and keys swapped.
                if(!this.rankingType.equals(this.allRankingKey)){
                    if (this.rankingItems != null) {
                        this.rankingItems.clear();
                    }
                    this.rankingType = this.allRankingKey;
                    this.allRankingButton.setEnabled(false);
                    this.allRankingButton.setBackgroundResource(R.drawable.health_analysis_foodsuggest_btn);
                    this.allRankingButton.setTextColor(getResources().getColor(R.color.color_btn_suggest));
                    this.friendRankingButton.setEnabled(true);
                    this.friendRankingButton.setBackground(null);
                    this.friendRankingButton.setTextColor(getResources().getColor(android.R.color.white));
                    this.rankingItems.clear();

                    this.rankingListView.setAdapter(new RankingAdapter(this.userInfo, getActivity(), this.rankingItems));

                    // Load the world wide ranking
                    this.loadAllRanking();
                }
                break;
            //initAddFriendButton()
            case R.id.ranking_addFriend:
                this.openAddFriend();
                break;
            //initFriendReqViews()
            case R.id.ranking_friendReq:
                this.openFriendRequests();
                break;
            default:break;
        }
    }

    public class NetStateReceiver extends BroadcastReceiver {
        public NetStateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // When the network is up, friend requests are always rechecked. The current ranking
            // reloads only if no progress dialog is showing and the list is empty, so a list that
            // is empty once the dialog has closed is fetched again when the network returns. When
            // the network is down, a toast appears only if there is no data and the fragment is
            // attached.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (AppUtils.isNetworkAvailable(context)) {
                    RankingListFragment.this.checkFriendRequests();
                    if (((RankingListFragment.this.progressDialog == null) || (!RankingListFragment.this.progressDialog.isShowing()))
                            && ((RankingListFragment.this.rankingItems == null) || (RankingListFragment.this.rankingItems.size() <= 0))) {
                        if (RankingListFragment.this.rankingType.equals(RankingListFragment.this.friendRankingKey)) {
                            RankingListFragment.this.loadFriendRanking();
                        } else {
                            RankingListFragment.this.loadAllRanking();
                        }

                    }
                } else if (((RankingListFragment.this.rankingItems == null) || (RankingListFragment.this.rankingItems.size() <= 0))
                        && (RankingListFragment.this.getActivity() != null)) {
                    UiUtils.showToast(RankingListFragment.this.getActivity(), RankingListFragment.this.getString(R.string.act_log_txt_net_no));
                }
            }
        }
    }
}
