/*
 * Runs at app launch. It reads saved login and splash-image state from the "shared_data"
 * preferences, applies a saved or device-derived language, plays a fade-in, and reports device
 * details to CloudApi. onCreate's order matters: loadPreferences must run before setupLanguage,
 * showSplash and reportDeviceInfo, which read prefs, hasSplashImage and token. The animation
 * listeners receive this activity. navigateNext, which is not private, chooses login or the main
 * screen from the state loadPreferences stored.
 */
package com.dorrivio.android.airscale;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorrivio.android.airscaleu.R;

import data.DatabaseOperator;
import app.measure.Reading;
import utils.AppUtils;
import utils.CloudApi;
import utils.DateUtils;
import utils.UserUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SplashScreenActivity extends Activity {
    private RelativeLayout splashLayout;
    private ImageView sloganImage;
    private SharedPreferences prefs;
    /**
     * Boxed values filled by loadPreferences and unboxed in showSplash and navigateNext, so both
     * need loadPreferences to run first.
     */
    private Boolean isLoggedIn, hasSplashImage;
    private int loginType;
    private String email, oauthId, token, splashImagePath, splashEndTime;
    private Locale spanishLocale;
    /**
     * Set true in the constructor and passed unchanged to the next activity as the
     * "isLatestVersion" extra.
     */
    private boolean isLatestVersion;

    public SplashScreenActivity() {
        this.isLatestVersion = true;
    }

    private void initViews() {
        this.splashLayout = (RelativeLayout) this.findViewById(R.id.splash_layout);
        this.sloganImage = (ImageView) this.findViewById(R.id.splash_slogan);
        this.spanishLocale = new Locale("es", "ES");
    }

    /**
     * Uses strict after(), so a time exactly equal to now does not count as expired.
     */
    private boolean isExpired(Date expiredTime) {
        return new Date().after(expiredTime);
    }

    /**
     * A stored splash image whose end time has passed is dropped: the slogan fade plays and the
     * file and its preference keys are removed. An image still in date fades in the whole layout
     * with the image as its background. With no image, only the slogan fade plays.
     */
    private void showSplash() {
        if (hasSplashImage) {
            if (isExpired(DateUtils.stringToDate(splashEndTime, "yyyy-MM-dd HH:mm:ss"))) {
                animateSlogan();
                clearSplashImage();
            } else {
                animateLayoutOut();
                setSplashImage();
            }
        } else {
            animateSlogan();
        }
    }

    private void setSplashImage() {
        File image = new File(splashImagePath);
        if (image.exists()) {
            splashLayout.setBackground(BitmapDrawable.createFromPath(splashImagePath));
        }
    }

    /**
     * Hides the slogan so only the background image shows, then fades the layout from fully
     * transparent to opaque over 2200 ms. The listener is set after startAnimation, but this still
     * happens before the animation's first frame on this thread.
     */
    private void animateLayoutOut() {
        sloganImage.setVisibility(View.GONE);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(2200);
        splashLayout.startAnimation(animation);
        animation.setAnimationListener(new SplashFadeListener(this));
    }

    /**
     * Deletes the image file and blanks both splash keys, so later launches stop treating it as a
     * current splash.
     */
    private void clearSplashImage() {
        File image = new File(splashImagePath);
        if (image.exists()) image.delete();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("splashScreenImagePath", "");
        editor.putString("splashScreenImageEndTime", "");
        editor.commit();
    }

    /**
     * Fades in only the slogan image over 2000 ms, 200 ms shorter than the full-layout fade.
     */
    private void animateSlogan() {
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(2000);
        sloganImage.startAnimation(animation);
        animation.setAnimationListener(new SloganFadeListener(this));
    }

    /**
     * Login type 0 is treated as email login and any other value as OAuth. The session token is
     * stored under a key that is the user's email or OAuth id itself, so it is read with that
     * value as the key.
     */
    private void loadPreferences() {
        prefs = getSharedPreferences("shared_data", 0);
        isLoggedIn = prefs.getBoolean("key_is_login", false);
        loginType = prefs.getInt("key_current_user_login_type", 0);
        if (isLoggedIn) {
            if (loginType == 0) {
                email = prefs.getString("key_current_user_email", null);
                token = prefs.getString(email, null);
            } else {
                oauthId = prefs.getString("key_current_user_oauth_id", null);
                token = prefs.getString(oauthId, null);
            }
        }
        splashImagePath = prefs.getString("splashScreenImagePath", "");
        // Computed from whether the file exists right now, not from whether a path was saved.
        hasSplashImage = new File(splashImagePath).exists();
        splashEndTime = prefs.getString("splashScreenImageEndTime", "");
    }

    /**
     * Builds a local timestamp in "yyyy-MM-dd HH:mm:ss" form. Calendar.MONTH is zero-based, so a
     * month index of 0 becomes "01" after adding 1 and padding. The timestamp is sent with the
     * device description and app version name to CloudApi, whose reply goes to
     * SplashDeviceInfoHandler.
     */
    private void reportDeviceInfo() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String osVersion = Build.VERSION.RELEASE;

        Calendar calendar = Calendar.getInstance();
        StringBuilder date = new StringBuilder().append(calendar.get(Calendar.YEAR)).append("-")
                .append(AppUtils.formatTwoDigits(calendar.get(Calendar.MONTH) + 1)).append("-")
                .append(AppUtils.formatTwoDigits(calendar.get(Calendar.DAY_OF_MONTH))).append(" ")
                .append(AppUtils.formatTwoDigits(calendar.get(Calendar.HOUR_OF_DAY))).append(":")
                .append(AppUtils.formatTwoDigits(calendar.get(Calendar.MINUTE))).append(":")
                .append(AppUtils.formatTwoDigits(calendar.get(Calendar.SECOND)));
        String appVersion = AppUtils.getAppVersionName(this);

        CloudApi.setDeviceInfo(token, 0, manufacturer + " " + model, osVersion, "", "", "", 1, String.valueOf(date), 0, appVersion, new SplashDeviceInfoHandler(this));
    }

    /**
     * Without a saved login, it goes to LoginActivity. An email login also needs a local record
     * for that email; if none is found, the email is passed to LoginActivity. An OAuth login needs
     * an unexpired token and a local record. Only on success are the user fields in the UserUtils
     * singleton filled before MainSlidingActivity starts.
     */
    final void navigateNext() {
        Intent intent = new Intent();
        intent.putExtra("isLatestVersion", isLatestVersion);
        if (!isLoggedIn) {
            intent.setClass(this, LoginActivity.class);
        } else {
            DatabaseOperator dbOperator = new DatabaseOperator(this);
            UserUtils userUtils = UserUtils.getInstance();
            if (loginType == 0) {
                Reading reading = dbOperator.findUserByEmail(email);
                if (reading == null) {
                    intent.setClass(this, LoginActivity.class);
                    intent.putExtra("email", email);
                } else {
                    userUtils.setUserId(email);
                    userUtils.setToken(token);
                    userUtils.setLoginType(loginType);
                    userUtils.setCurrentUser(reading);
                    intent.setClass(this, MainSlidingActivity.class);
                }
            } else {
                // A missing expiry defaults to 0 ms, the epoch, so it always counts as expired.
                Date tokenExpiresTime = new Date(prefs.getLong("key_current_user_oauth_token_expires_time", 0));
                if (isExpired(tokenExpiresTime)) {
                    intent.setClass(this, LoginActivity.class);
                } else {
                    Reading user = dbOperator.findUserByOauthId(oauthId);
                    if (user == null) {
                        intent.setClass(this, LoginActivity.class);
                    } else {
                        userUtils.setOauthId(oauthId);
                        userUtils.setToken(token);
                        userUtils.setLoginType(loginType);
                        userUtils.setCurrentUser(user);
                        intent.setClass(this, MainSlidingActivity.class);
                    }
                }
            }
        }
        startActivity(intent);
    }

    /**
     * With no saved language, it maps the device language to simplified Chinese, Korean, Spanish
     * (es_ES for any Spanish region) or English, then saves that locale's toString(). Later
     * launches compare the saved string to the same toString() forms. For example, a device in
     * "ko" saves "ko", and the next launch matches Locale.KOREAN.
     */
    private void setupLanguage() {
        Locale targetLocale;
        String language = null;
        language = prefs.getString("current_language", language);
        Resources resources = this.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        if (language == null || language.isEmpty()) {
            if (Locale.getDefault().getLanguage().toString().equals(Locale.CHINESE.toString())) {
                targetLocale = Locale.SIMPLIFIED_CHINESE;
            } else if (Locale.getDefault().getLanguage().toString().equals(Locale.KOREAN.toString())) {
                targetLocale = Locale.KOREAN;
            } else if (Locale.getDefault().getLanguage().toString().equals(spanishLocale.getLanguage())) {
                targetLocale = spanishLocale;
            } else {
                targetLocale = Locale.ENGLISH;
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("current_language", targetLocale.toString());
            editor.commit();
        } else if (language.equals(Locale.SIMPLIFIED_CHINESE.toString())) {
            targetLocale = Locale.SIMPLIFIED_CHINESE;
        } else if (language.equals(Locale.KOREAN.toString())) {
            targetLocale = Locale.KOREAN;
        } else if (language.equals(spanishLocale.toString())) {
            targetLocale = spanishLocale;
        } else {
            targetLocale = Locale.ENGLISH;
        }
        // Rewrites this app's resource configuration so later string and layout lookups use the
        // chosen locale.
        configuration.locale = targetLocale;
        resources.updateConfiguration(configuration, displayMetrics);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        initViews();
        loadPreferences();
        setupLanguage();
        showSplash();
        reportDeviceInfo();
    }

    /**
     * Returning false keeps the options menu from being shown on this screen.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return false;
    }
}
