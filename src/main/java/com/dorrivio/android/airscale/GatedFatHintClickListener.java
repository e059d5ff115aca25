/*
 * Uses the same fat bands as the ungated fat listener, but a click changes the prompt only while
 * the fragment reports a logged-in user.
 */
package com.dorrivio.android.airscale;

import android.view.View;

import com.dorrivio.android.airscaleu.R;

class GatedFatHintClickListener implements View.OnClickListener {

    final MainFragment fragment;

    final float value;

    GatedFatHintClickListener(MainFragment fragment, float value) {
        this.fragment = fragment;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        // When isLoggedIn is false the click does nothing, and the prompt keeps whatever text it
        // had.
        if (fragment.isLoggedIn) {
            // Under 10 is low, 10 through 21 inclusive is normal, and anything above 21, or NaN,
            // is high.
            if (value < 10) {
                fragment.promptText
                        .setText(R.string.scale_fat_message_low);
            } else if (value >= 10 && value <= 21) {
                fragment.promptText
                        .setText(R.string.scale_fat_message_normal);
            } else {
                fragment.promptText
                        .setText(R.string.scale_fat_message_high);
            }
        }
    }

}
