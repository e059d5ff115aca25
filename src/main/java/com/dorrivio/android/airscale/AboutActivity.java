/*
 * Shows the app's version name and a back button that closes the screen, and hides the phone icon
 * and number when the language is Spanish. The saved language setting decides first, and the
 * device locale is checked only when nothing is saved. Closing by the button or by the back key
 * slides the screen out to the right.
 */
package com.dorrivio.android.airscale;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivio.android.airscaleu.R;

import java.util.Locale;

import utils.AppUtils;

public class AboutActivity extends FragmentActivity
{
    private TextView versionText;
    private ImageView backButton;

    private void initViews()
    {
        versionText = (TextView)findViewById(R.id.about_version);
        // The version name read from the package is shown with a "V " prefix.
        versionText.setText("V " + AppUtils.getAppVersionName(this));
        backButton = (ImageView)findViewById(R.id.setting_return_back);
        backButton.setOnClickListener(new AboutCloseClickListener(this));

        hidePhoneIconForSpanish();
    }

    /**
     * Any non-empty saved "current_language" value wins over the device locale. For example, a
     * saved "en" keeps the phone number visible even on an es_ES device. Only a missing or empty
     * value falls back to the locale.
     */
    private void hidePhoneIconForSpanish() {
        SharedPreferences prefs = getSharedPreferences("shared_data", MODE_PRIVATE);
        String languageToLoad = prefs.getString("current_language", null);
        Boolean should_hide_icon = false;

        // Locale("es", "ES").toString() gives "es_ES". The comparisons below ignore case, so a
        // saved "ES_ES" also matches.
        Locale theLocale = new Locale("es", "ES");

        // When language cache is available, check on cache content
        if (languageToLoad != null && !languageToLoad.isEmpty()){
            if (languageToLoad.equalsIgnoreCase(theLocale.toString()))
                should_hide_icon = true;
        }
        // When no cache is available, check on the current locale
        else {
            String currentLanguage = getResources().getConfiguration().locale.toString();

            if (currentLanguage.equalsIgnoreCase(theLocale.toString()))
                should_hide_icon = true;
        }

        // For Spanish locale, hide the phone number from sight
        if (should_hide_icon) {
            ImageView phone_icon = (ImageView)findViewById(R.id.about_phone_icon);
            TextView phone_text = (TextView)findViewById(R.id.about_phone_text);

            // INVISIBLE keeps the space these views take in the layout, so the other rows do not
            // move up.
            phone_icon.setVisibility(View.INVISIBLE);
            phone_text.setVisibility(View.INVISIBLE);
        }
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initViews();
    }

    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The menu is inflated here, but onPrepareOptionsMenu returns false, so it is never
        // displayed.
        getMenuInflater().inflate(R.menu.about, menu);
        return true;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // A zero repeat count stops a held key from finishing twice, and false
        // is returned for every key.
        if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            finish();
            overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_right);
        }

        return false;
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // The settings item is consumed without any action, and every other item goes to the
        // default handling.
        if(id == R.id.action_settings)
            return true;
        else
            return super.onOptionsItemSelected(item);
    }

    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Returning false stops the options menu from being shown at all.
        return false;
    }
}
