/*
 * Drives the left sliding-menu panel: it binds seven menu rows, swaps the activity's content
 * fragment when a row is tapped, and shows the current user's name and avatar. Lifecycle order
 * matters here. onActivityCreated wires the rows, and onStart re-reads the login flag from the
 * "shared_data" preferences and picks either the logged-in user or the stored "Guest" row.
 * onResume then relies on that freshly set flag to decide whether to load the avatar. currentIndex
 * records which content page is shown, and the hosting activity reads it through getCurrentIndex
 * for its back-key handling.
 */
package com.dorrivio.android.airscale;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dorrivio.android.airscaleu.R;

import app.measure.Reading;
import data.DatabaseOperator;
import utils.Logger;
import utils.UiUtils;
import utils.UserUtils;

import java.io.File;
import java.util.Locale;

public class MainLeftFragment extends BaseFragment {

    public static String TAG = "MainLeftFragment";
    public static int editUserRequestCode = 100;

    private LinearLayout homePageItem;
    private LinearLayout scaleItem;
    private LinearLayout healthAnalysisItem;
    private LinearLayout chartItem;
    private LinearLayout rankingItem;
    private LinearLayout settingItem;
    private LinearLayout spreadItem;
    private Reading userInfo;//current user
    ImageView avatarView;
    /**
     * Page index of the content now shown: 0 home, 1 scale, 2 chart, 3 health analysis, 4 ranking,
     * 5 spread, 6 settings. It starts at 1 because the activity opens with the scale page
     * (MainFragment) as content, so a first tap on the scale row does no replace.
     */
    int currentIndex = 1;
    private SlidingMenu slidingMenu;
    /**
     * Set only through setLoggedIn from checkLoginState; onResume reads it after onStart has
     * refreshed it.
     */
    private boolean isLoggedIn = false;
    private Locale spanishLocale;

    /**
     * The sliding menu is handed in here rather than through arguments, and each content fragment
     * created in onClick receives the same instance.
     */
    public static MainLeftFragment newInstance(SlidingMenu slidingMenu) {
        MainLeftFragment fragment = new MainLeftFragment();
        fragment.slidingMenu = slidingMenu;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.my_main_left, null);
        return v;
    }

    /**
     * init views
     */
    private void initViews() {
        // Runs from onActivityCreated, after onCreateView, so getView() already returns the
        // inflated menu layout.
        View v = getView();

        homePageItem = (LinearLayout) v.findViewById(R.id.layout_home_page_item);
        scaleItem = (LinearLayout) v.findViewById(R.id.layout_scale_item);
        healthAnalysisItem = (LinearLayout) v.findViewById(R.id.layout_health_analysis);
        chartItem = (LinearLayout) v.findViewById(R.id.layout_chart_item);
        rankingItem = (LinearLayout) v.findViewById(R.id.layout_ranking);
        settingItem = (LinearLayout) v.findViewById(R.id.layout_leftmenu_setting);
        spreadItem = (LinearLayout) v.findViewById(R.id.layout_leftmenu_spread);

        homePageItem.setOnClickListener(this);
        scaleItem.setOnClickListener(this);
        healthAnalysisItem.setOnClickListener(this);
        chartItem.setOnClickListener(this);
        rankingItem.setOnClickListener(this);
        settingItem.setOnClickListener(this);
        spreadItem.setOnClickListener(this);


        //hide health analysis for english, korean and spanish
        //spanish locale
        spanishLocale = new Locale("es", "ES");

        // The stored value is a Locale.toString() result written by the language screen, so
        // English is "en", Korean "ko" and Spanish "es_ES". A null or empty value, or any other
        // language such as "zh_CN", keeps the health analysis row visible.
        String lang = context.getSharedPreferences("shared_data", Activity.MODE_PRIVATE).getString("current_language", null);
        if ((lang != null) && (!lang.isEmpty())
                && (lang.equals(Locale.ENGLISH.toString())
                || lang.equals(Locale.KOREAN.toString())
                || lang.equals(spanishLocale.toString()))) {
            healthAnalysisItem.setVisibility(View.GONE);
            // The separator line under the row is hidden as well, so no divider is left without
            // its row.
            v.findViewById(R.id.layout_health_analysis_line).setVisibility(View.GONE);
        }
    }

    /**
     * 根据登录状态更新userInfo
     */
    private void updateUserName() {
        DatabaseOperator db = new DatabaseOperator(getActivity());
        // Refreshes isLoggedIn first; onResume later depends on the value set here.
        checkLoginState();
        if (isLoggedIn) {
            userInfo = UserUtils.getInstance().getCurrentUser();
        } else {
            // Guests are represented by a database row whose email field is "Guest".
            userInfo = db.findUserByEmail("Guest");
        }
        // update user name
        TextView nameText = (TextView) getActivity()
                .findViewById(R.id.left_menu_name_text_view);
        // The text view is looked up through the activity rather than this fragment's view, so it
        // must exist in the activity's current view tree.
        nameText.setText(UiUtils.ellipsize(userInfo.getName()));
    }

    /**
     * 判断，重置登录状态
     */
    private void checkLoginState() {
        SharedPreferences preferences = getActivity().getSharedPreferences("shared_data", Activity.MODE_PRIVATE);
        setLoggedIn(preferences.getBoolean("key_is_login", false));
    }

    /**
     * Shows the given fragment as content if the index changed,
     * then closes the menu unless the content is already shown.
     */
    private void switchFragment(android.support.v4.app.Fragment fragment, int id) {

        // Re-tapping the current page skips the replace, so the shown fragment keeps its state;
        // e.g. with currentIndex 2, tapping the chart row only closes the menu.
        if (currentIndex != id) {
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.slidingmenu_content, fragment).commit();
            currentIndex = id;
        }
        // Runs even when no replace happened, so any tap on a row returns to the content.
        if (!((MainSlidingActivity) getActivity()).isContentShown()) {
            slidingMenu.showContent();
        }

    }

    /**
     * 头像
     */
    public void loadAvatar() {
        avatarView = (ImageView) getView().findViewById(R.id.round_avatar);

        // The directory is created on demand, so the later exists() check fails only for a missing
        // file.
        File imagdeDir = new File(UserEditActivity.AVATAR_DIR);
        if (!imagdeDir.exists()) {
            Logger.logDebug(TAG, "image dir not exist.");
            imagdeDir.mkdirs();
        }
        UserUtils instance = UserUtils.getInstance();
        Reading user = instance.getCurrentUser();
        // Email logins name the file after the user id and other logins after the OAuth id, e.g.
        // id 42 gives "42.jpg" in the avatar directory.
        File avatarFile = UserUtils.getInstance().isEmailLogin() ? new File(imagdeDir, instance.getUserId() + ".jpg") : new File(imagdeDir, instance.getOauthId() + ".jpg");

        if (!avatarFile.exists()) {
            Logger.logDebug(
                    TAG,
                    "avatar image not exist, will user the default image");

            // Gender 1 gets the boy image, and every other gender gets the girl image.
            if (user.getGender() == 1) {
                avatarView.setImageResource(R.drawable.weight_boy);
            } else {
                avatarView.setImageResource(R.drawable.weight_girl);
            }

        } else {
            Bitmap avatarBitmap = BitmapFactory.decodeFile(avatarFile.getPath());
            avatarView.setImageBitmap(avatarBitmap);
        }

        // The listener is attached again on each load and receives this fragment.
        avatarView.setOnClickListener(new EditUserClickListener(this));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    public void setLoggedIn(boolean isLoggedIn) {

        this.isLoggedIn = isLoggedIn;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.logInfo(TAG, "left f onStart");
        // Runs on every start, so the shown name follows a login or logout done on another screen.
        updateUserName();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // isLoggedIn was just refreshed by onStart; guests keep whatever image the layout
        // declares.
        if (isLoggedIn) {
            loadAvatar();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Each row creates a new content fragment and passes its page index; ids not listed are
        // ignored.
        switch (v.getId()) {
            case R.id.layout_scale_item: {
                switchFragment(MainFragment.newInstance(slidingMenu), 1);
                break;
            }
            case R.id.layout_home_page_item: {
                switchFragment(HomePageFragment.newInstance(slidingMenu), 0);
                break;
            }
            case R.id.layout_chart_item: {
                switchFragment(ChartFragment.newInstance(slidingMenu), 2);
                break;
            }
            case R.id.layout_health_analysis: {
                switchFragment(HealthAnalysisFragment.newInstance(slidingMenu), 3);
                break;
            }
            case R.id.layout_ranking: {
                switchFragment(RankingListFragment.newInstance(slidingMenu), 4);
                break;
            }
            case R.id.layout_leftmenu_spread: {
                // The spread page comes from getInstance, which the activity's back-key handling
                // also calls when the index is 5.
                switchFragment(SpreadFragment.getInstance(slidingMenu), 5);
                break;
            }
            case R.id.layout_leftmenu_setting: {
                switchFragment(SettingsFragment.newInstance(slidingMenu), 6);
                break;
            }
            default:
                break;
        }

    }

    /**
     * Read by the activity's back-key handling: 5 routes back to the spread page, and 1 lets the
     * app move to the background.
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

}
