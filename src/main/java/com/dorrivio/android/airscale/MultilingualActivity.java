/*
 * Lets the user choose among English, Simplified Chinese, Korean and Spanish. Tapping a language
 * row applies that locale to the app resources, stores its Locale.toString() value under
 * "current_language" in "shared_data", and starts MainSlidingActivity. Tapping a check icon only
 * moves the check mark. initViews runs on create and on every resume and ends with
 * restoreLanguageSelection, which marks the stored language or, when none is stored, the current
 * configuration locale. MainLeftFragment reads the same stored value to decide whether to show its
 * health analysis row.
 */
package com.dorrivio.android.airscale;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrivio.android.airscaleu.R;

import java.util.Locale;

public class MultilingualActivity extends Activity implements View.OnClickListener {

    private ImageView backButton;
    private LinearLayout englishItem;
    private LinearLayout simpleChineseItem;
    private LinearLayout koreanItem;
    private LinearLayout spanishItem;
    private ImageView englishCheck;
    private ImageView simpleChineseCheck;
    private ImageView koreanCheck;
    private ImageView spanishCheck;

    private Locale spanishLocale;

    private static final String TAG = MultilingualActivity.class.getSimpleName();

    private void initViews() {
        /* item */
        englishItem = (LinearLayout) findViewById(R.id.language_english);
        simpleChineseItem = (LinearLayout) findViewById(R.id.language_simple_chinese);
        koreanItem = (LinearLayout) findViewById(R.id.language_korean);
        spanishItem = (LinearLayout) findViewById(R.id.language_spanish);
          /* back */
        backButton = (ImageView) findViewById(R.id.setting_return_back);
        /* check icon */
        englishCheck = (ImageView) findViewById(R.id.english_check_icon);
        simpleChineseCheck = (ImageView) findViewById(R.id.simple_chinese_check_icon);
        koreanCheck = (ImageView) findViewById(R.id.korean_check_icon);
        spanishCheck = (ImageView) findViewById(R.id.spanish_check_icon);

        /* set listener */
        englishItem.setOnClickListener(this);
        simpleChineseItem.setOnClickListener(this);
        koreanItem.setOnClickListener(this);
        spanishItem.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // The check icons are clickable too, but their clicks only move the mark and leave the
        // language unchanged.
        englishCheck.setOnClickListener(this);
        simpleChineseCheck.setOnClickListener(this);
        koreanCheck.setOnClickListener(this);
        spanishCheck.setOnClickListener(this);

        //spanish locale
        spanishLocale = new Locale("es", "ES");

        restoreLanguageSelection();
    }

    /**
     * Shows the check for the given icon id and hides the other three with INVISIBLE, which keeps
     * their space in the rows; an unknown id changes nothing.
     */
    private void updateCheckIcons(int view) {
        if (view == R.id.english_check_icon) {
            englishCheck.setVisibility(View.VISIBLE);
            simpleChineseCheck.setVisibility(View.INVISIBLE);
            koreanCheck.setVisibility(View.INVISIBLE);
            spanishCheck.setVisibility(View.INVISIBLE);
        } else if (view == R.id.simple_chinese_check_icon) {
            englishCheck.setVisibility(View.INVISIBLE);
            simpleChineseCheck.setVisibility(View.VISIBLE);
            koreanCheck.setVisibility(View.INVISIBLE);
            spanishCheck.setVisibility(View.INVISIBLE);
        } else if (view == R.id.korean_check_icon) {
            englishCheck.setVisibility(View.INVISIBLE);
            simpleChineseCheck.setVisibility(View.INVISIBLE);
            koreanCheck.setVisibility(View.VISIBLE);
            spanishCheck.setVisibility(View.INVISIBLE);
        } else if (view == R.id.spanish_check_icon) {
            englishCheck.setVisibility(View.INVISIBLE);
            simpleChineseCheck.setVisibility(View.INVISIBLE);
            koreanCheck.setVisibility(View.INVISIBLE);
            spanishCheck.setVisibility(View.VISIBLE);
        }
    }

    private void changeLanguage(Locale locale) {
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // The locale is set on the resources' configuration and pushed through updateConfiguration
        // so later resource lookups use it.
        configuration.locale = locale;
        resources.updateConfiguration(configuration, metrics);
        SharedPreferences prefs = getSharedPreferences("shared_data", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        System.out.println(locale.toString());
        // e.g. Locale.SIMPLIFIED_CHINESE is stored as "zh_CN" and the Spanish locale as "es_ES";
        // restoreLanguageSelection and MainLeftFragment compare against these strings.
        prefsEditor.putString("current_language", locale.toString());
        prefsEditor.commit();
        // Starts a new main screen whose views are inflated after the locale change; only the
        // Spanish choice also finishes this screen.
        startActivity(new Intent(this, MainSlidingActivity.class));
    }

    private void restoreLanguageSelection() {
        SharedPreferences prefs = getSharedPreferences("shared_data", MODE_PRIVATE);
        String lang = prefs.getString("current_language", null);
        // Comparisons ignore case, so a stored "ko" matches "Ko"; any other stored value leaves
        // the icons as the layout sets them.
        if ((lang != null) && (!lang.isEmpty())) {
            if (lang.equalsIgnoreCase("en")) {
                updateCheckIcons(R.id.english_check_icon);
            } else if (lang.equalsIgnoreCase("zh_CN")) {
                updateCheckIcons(R.id.simple_chinese_check_icon);
            } else if (lang.equalsIgnoreCase("Ko")) {
                updateCheckIcons(R.id.korean_check_icon);
            } else if (lang.equalsIgnoreCase(spanishLocale.toString())) {
                updateCheckIcons(R.id.spanish_check_icon);
            }
        } else {

            // With nothing stored the configuration locale decides, e.g. "en_US" matches "en_us"
            // and checks English, while "fr_FR" checks nothing.
            Locale loc = getResources().getConfiguration().locale;
            String lan = loc.toString();
            if (lan.equalsIgnoreCase("en")) {
                updateCheckIcons(R.id.english_check_icon);
            } else if (lan.equalsIgnoreCase("en_us")) {
                updateCheckIcons(R.id.english_check_icon);
            } else if (lan.equalsIgnoreCase("zh_CN")) {
                updateCheckIcons(R.id.simple_chinese_check_icon);
            } else if (lan.equalsIgnoreCase("ko")) {
                updateCheckIcons(R.id.korean_check_icon);
            } else if (lan.equalsIgnoreCase(spanishLocale.toString())) {
                updateCheckIcons(R.id.spanish_check_icon);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.language_english:
                changeLanguage(Locale.ENGLISH);
                break;
            case R.id.english_check_icon:
                updateCheckIcons(R.id.english_check_icon);
                break;
            case R.id.language_simple_chinese:
                changeLanguage(Locale.SIMPLIFIED_CHINESE);
                break;
            case R.id.simple_chinese_check_icon:
                updateCheckIcons(R.id.simple_chinese_check_icon);
                break;
            case R.id.language_korean:
                changeLanguage(Locale.KOREAN);
                break;
            case R.id.korean_check_icon:
                updateCheckIcons(R.id.korean_check_icon);
                break;
            case R.id.language_spanish:
                changeLanguage(spanishLocale);
                // falls through: also closes this screen
            case R.id.setting_return_back:
                // Back closes the screen with a slide-out-right animation.
                finish();
                overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_right);
                break;
            case R.id.spanish_check_icon:
                updateCheckIcons(R.id.spanish_check_icon);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multilingual);
        initViews();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.multilingual, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running initViews on each resume refreshes the check marks from the stored language.
        initViews();
    }
}
