/*
 * Click listener that puts a fat-level hint into the fragment's prompt text, chosen from the value
 * captured when the listener was built.
 */
package com.dorrivio.android.airscale;

import android.view.View;

import com.dorrivio.android.airscaleu.R;

class FatHintClickListener implements View.OnClickListener {

    final MainFragment fragment;

    final float value;

    FatHintClickListener(MainFragment fragment, float value) {
        this.fragment = fragment;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        // Bands: under 10 is low, 10 through 21 inclusive is normal, above 21 is high. For
        // example, 21.0 reads normal and 21.5 reads high. NaN falls through to high.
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
