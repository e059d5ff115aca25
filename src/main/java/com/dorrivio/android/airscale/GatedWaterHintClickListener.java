/*
 * Uses the same water bands as the ungated water listener, but a click changes the prompt only
 * while the fragment reports a logged-in user.
 */
package com.dorrivio.android.airscale;

import android.view.View;

import com.dorrivio.android.airscaleu.R;

class GatedWaterHintClickListener implements View.OnClickListener {

    final MainFragment fragment;

    final float value;

    GatedWaterHintClickListener(MainFragment fragment, float value) {
        this.fragment = fragment;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        // When isLoggedIn is false the click does nothing and the previous prompt text stays.
        if (fragment.isLoggedIn) {
            // Under 40 is low, 40 through 60 inclusive is normal, and anything above 60, or NaN,
            // is high.
            if (value < 40) {
                fragment.promptText.setText(R.string.scale_water_message_low);
            } else if (value >= 40 && value <= 60) {
                fragment.promptText.setText(R.string.scale_water_message_normal);
            } else {
                fragment.promptText.setText(R.string.scale_water_message_high);
            }
        }
    }

}
