/*
 * Writes one of three bone messages into the fragment's promptText, chosen by the float given at
 * construction. isLoggedIn is read at each click, not cached.
 */
package com.dorrivio.android.airscale;

import android.view.View;

import com.dorrivio.android.airscaleu.R;

/**
 * Shows a bone hint only when logged in. Below 1.7 is low, 1.7 to 3.0 inclusive is normal, and
 * anything else is high; a NaN value fails both tests and lands on high.
 */
class GatedBoneHintClickListener implements View.OnClickListener
{
	final MainFragment fragment;

	final float value;

	GatedBoneHintClickListener(MainFragment fragment, float value)
	{
		this.fragment = fragment;
		this.value = value;
	}

	@Override
	public void onClick(View v)
	{
		if (fragment.isLoggedIn)
		{
			// Examples: 1.5 gives the low message, both 1.7 and 3.0 give normal, and 3.2 gives
			// high.
			if(value < 1.7f)
			{
				fragment.promptText.setText(R.string.scale_bone_message_low);
			}
			else if(value >= 1.7f && value <= 3.0f)
			{
				fragment.promptText.setText(R.string.scale_bone_message_normal);
			}
			else
			{
				fragment.promptText.setText(R.string.scale_bone_message_high);
			}
		}
	}
}
