/*
 * Lets the user choose kilograms or pounds. The choice is kept as the string "currentUnit" in the
 * "shared_data" preferences, with "1" for kg and "0" for lbs. On create, it reads the saved unit
 * and shows the matching check icon. Tapping a unit row saves it and starts MainSlidingActivity.
 * The return button and a first Back press close the screen with a slide-out.
 */
package com.dorrivio.android.airscale;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrivio.android.airscaleu.R;

import utils.Logger;

public class UnitsActivity extends Activity implements View.OnClickListener {
    private static final String TAG = UnitsActivity.class.getSimpleName();
    private ImageView backButton;
    private ImageView kgCheckIcon;
    private ImageView lbsCheckIcon;
    private LinearLayout kgLayout;
    private LinearLayout lbsLayout;
    /**
     * Defaults to kilograms when no unit has been saved.
     */
    private int unit = 1;

    /**
     * Only 1 and 0 change the icons; any other loaded value leaves both icons as the layout set
     * them.
     */
    private void updateCheckIcons() {
        if (this.unit == 1) {
            this.kgCheckIcon.setVisibility(View.VISIBLE);
            this.lbsCheckIcon.setVisibility(View.INVISIBLE);
        } else if (this.unit == 0) {
            this.kgCheckIcon.setVisibility(View.INVISIBLE);
            this.lbsCheckIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A stored value that is not a decimal integer makes parseInt throw NumberFormatException. A
     * missing value is logged and keeps the default kilograms.
     */
    private void loadUnit() {
        SharedPreferences sharedPreferences = this.getSharedPreferences("shared_data", MODE_PRIVATE);
        if (sharedPreferences.getString("currentUnit", null) != null) {
            this.unit = Integer.parseInt(sharedPreferences.getString("currentUnit", null));
        } else {
            Logger.logError(TAG, "Error of loading unit.");
        }
    }

    /**
     * commit() writes synchronously, so the saved unit is already stored when MainSlidingActivity
     * starts and reads it.
     */
    private void saveUnitAndReturn() {
        SharedPreferences.Editor editor = this.getSharedPreferences("shared_data", MODE_PRIVATE).edit();
        editor.putString("currentUnit", String.valueOf(this.unit));
        editor.commit();
        startActivity(new Intent(this, MainSlidingActivity.class));
    }

    public void initViews() {
        backButton = (ImageView) this.findViewById(R.id.setting_return_back);
        kgCheckIcon = (ImageView) this.findViewById(R.id.kg_check_icon);
        lbsCheckIcon = (ImageView) this.findViewById(R.id.lb_check_icon);
        kgLayout = (LinearLayout) this.findViewById(R.id.unit_kg);
        lbsLayout = (LinearLayout) this.findViewById(R.id.unit_lbs);
        kgCheckIcon.setOnClickListener(this);
        lbsCheckIcon.setOnClickListener(this);
        backButton.setOnClickListener(this);
        kgLayout.setOnClickListener(this);
        lbsLayout.setOnClickListener(this);
    }

    /**
     * Unit rows set the field and refresh the icons before saving, so the check mark moves even as
     * the next activity starts.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_return_back:
                this.finish();
                overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_right);
                break;
            case R.id.unit_kg:
                this.unit = 1;
                this.updateCheckIcons();
                this.saveUnitAndReturn();
                break;
            case R.id.unit_lbs:
                this.unit = 0;
                this.updateCheckIcons();
                this.saveUnitAndReturn();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_units);

        // initViews must run before updateCheckIcons, which dereferences the icons, and loadUnit
        // must run before it so the saved unit is shown.
        initViews();
        loadUnit();
        updateCheckIcons();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates this screen's options menu from R.menu.units.
        getMenuInflater().inflate(R.menu.units, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Checking repeat count 0 ignores auto-repeat from a held key.
        // The exit animation matches the back button's.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.finish();
            overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_right);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * The settings item is reported as handled without doing anything; other items go to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        return id == R.id.action_settings || super.onOptionsItemSelected(item);
    }
}
