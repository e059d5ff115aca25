/*
 * Click listener that puts a water-level hint into the fragment's prompt text, chosen from the
 * value captured when the listener was built.
 */
package com.dorrivio.android.airscale;

import android.view.View;

import com.dorrivio.android.airscaleu.R;

class WaterHintClickListener implements View.OnClickListener {

    final MainFragment fragment;

    final float value;

    WaterHintClickListener(MainFragment fragment, float value) {
        this.fragment = fragment;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        // Bands: under 40 is low, 40 through 60 inclusive is normal, above 60 is high. For
        // example, 60.0 reads normal and 60.2 reads high. NaN falls through to high.
        if (value < 40) {
            fragment.promptText
                    .setText(R.string.scale_water_message_low);
        } else if (value >= 40 && value <= 60) {
            fragment.promptText
                    .setText(R.string.scale_water_message_normal);
        } else {
            fragment.promptText
                    .setText(R.string.scale_water_message_high);
        }
    }

}
