/*
 * Drives the right sliding-menu panel, a one-row list showing the current user's avatar and name.
 * On activity creation, and again on each resume, it picks the user (the logged-in user from
 * UserUtils, otherwise the "Guest" database row). It then rebuilds the list adapter through
 * setupList and buildAvatarItems. The avatar is a JPEG in an external-storage directory named
 * after the user or OAuth id, with a gender-based drawable as fallback. Tapping the row marks it
 * selected and closes the menu.
 */
package com.dorrivio.android.airscale;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dorrivio.android.airscaleu.R;

import app.measure.Reading;
import data.DatabaseOperator;
import utils.Logger;
import utils.UserUtils;

import java.io.File;
import java.util.ArrayList;

import utils.RoundedImageView;

public class MainRightFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    private CityAdapter adapter;
    /**
     * Directory of avatar files on external storage; getAvatarFile creates it when absent.
     */
    public static final String avatarDir = Environment.getExternalStorageDirectory() + "/AirScale/";
    private Reading userInfo;
    RoundedImageView avatarView;
    SlidingMenu slidingMenu;
    private boolean isLoggedIn = false;

    /**
     * Returns an empty name rather than failing when no user has been chosen yet.
     */
    private String getUserName() {
        if (userInfo == null)
            return "";
        else
            return userInfo.getName();
    }

    private File getAvatarFile() {
        File dir = new File(avatarDir);
        if (!dir.exists()) {
            Logger.logDebug("MainRightFragment", "image dir not exist.");
            dir.mkdirs();
        }
        // Login type 0 names the file after the user id and any other type after the OAuth id,
        // e.g. user id 42 gives "42.jpg".
        String fileName = UserUtils.getInstance().getLoginType() == 0 ? UserUtils.getInstance().getUserId() + ".jpg" : UserUtils.getInstance().getOauthId() + ".jpg";
        return new File(dir, fileName);
    }

    /**
     * 判断，重置登录状态
     */
    private void checkLoginState() {
        SharedPreferences preferences = getActivity().getSharedPreferences("shared_data", Activity.MODE_PRIVATE);
        setLoggedIn(preferences.getBoolean("key_is_login", false));
    }

    public static MainRightFragment newInstance(SlidingMenu menu) {
        MainRightFragment fragment = new MainRightFragment();
        // Stored so onItemClick can return to the content after a tap.
        fragment.slidingMenu = menu;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.my_main_right, null);

        return v;
    }


    public void setupList() {
        // setupList needs the fragment's view, so it is called only from onActivityCreated onward.
        adapter = new CityAdapter(this, context,
                buildAvatarItems());
        listView = (ListView) getView().findViewById(R.id.list);
        listView.setAdapter(adapter);

        getAvatarFile();

    }

    public void setLoggedIn(boolean isLoggedIn) {

        this.isLoggedIn = isLoggedIn;
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DatabaseOperator db = new DatabaseOperator(getActivity());
        // The login flag is read only here. The later refresh in onResume() reuses this value.
        checkLoginState();
        if (isLoggedIn) {
            userInfo = UserUtils.getInstance().getCurrentUser();
        } else {
            userInfo = db.findUserByEmail("Guest");
            System.out.println(userInfo.toString());
        }
        setupList();

    }

    @Override
    public void onResume() {
        super.onResume();
        DatabaseOperator db = new DatabaseOperator(getActivity());

        // isLoggedIn is not reread here, so it reflects the state when onActivityCreated() ran.
        if (isLoggedIn) {
            userInfo = UserUtils.getInstance().getCurrentUser();
        } else {
            userInfo = db.findUserByEmail("Guest");
        }

        // The list is rebuilt only when a user exists, because buildAvatarItems reads
        // userInfo.getGender().
        if (userInfo != null)
            setupList();
    }


    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        // The tag of the tapped row view is expected to be a CityViewHolder.
        CityViewHolder holder = (CityViewHolder) view.getTag();
        holder.item.selected = true;
        CityViewHolder lastSelected = adapter.getSelected();
        // The previous selection is cleared only when it is a different item still marked
        // selected, so re-tapping the same row keeps it selected.
        if (lastSelected != null && lastSelected.item != holder.item && lastSelected.item.selected)
            lastSelected.item.selected = false;
        adapter.setSelected(holder);
        // Redraws the rows so the new selected flags show before the menu closes.
        adapter.notifyDataSetChanged();
        slidingMenu.showContent();

    }

    /**
     * Always returns exactly one item. It uses the avatar file when one exists, otherwise the
     * gender-based default image (gender 1 boy, otherwise girl).
     */
    public ArrayList buildAvatarItems() {
        ArrayList cities = new ArrayList();
        String userName = getUserName();
        System.out.println(userName);
        File avatarFile = getAvatarFile();
        if (!avatarFile.exists()) {
            Logger.logDebug(
                    "MainRightFragment",
                    "avatar image not exist, will user the default image");

            int cityResId = userInfo.getGender() == 1 ? R.drawable.weight_boy : R.drawable.weight_girl;
            cities.add(new CityItem(this, cityResId, userName,
                    true));
        } else {
            cities.add(new CityItem(this, avatarFile,
                    userName, true));
        }

        return cities;
    }


}
