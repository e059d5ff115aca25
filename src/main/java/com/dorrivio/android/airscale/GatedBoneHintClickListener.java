package com.dorrivio.android.airscale;

import android.view.View;

import com.dorrivio.android.airscaleu.R;

/**
 * Shows a bone hint only when logged in. Below 1.7 is low, 1.7 to 3.0 inclusive is normal, and
 * anything else is high; a NaN weight fails both tests and lands on high.
 */
class GatedBoneHintClickListener implements View.OnClickListener
{
	final MainFragment fragment;

	final float weight;

	GatedBoneHintClickListener(MainFragment fragment, float weight)
	{
		this.fragment = fragment;
		this.weight = weight;
	}

	@Override
	public void onClick(View v)
	{
		if (fragment.isLoggedIn)
		{
			if(weight < 1.7f)
			{
				fragment.promptText.setText(R.string.scale_bone_message_low);
			}
			else if(weight >= 1.7f && weight <= 3.0f)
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
