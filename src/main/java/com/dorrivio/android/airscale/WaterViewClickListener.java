package com.dorrivio.android.airscale;

import android.view.View;

import com.dorrivio.android.airscaleu.R;

import app.measure.BodyRecord;

/**
 * Only when logged in. Outside the preferred language, opens the water view, gated by the fat text
 * being other than "0.0%"; in it, shows the water prompt if a record exists.
 */
class WaterViewClickListener implements View.OnClickListener
{
	final MainFragment fragment;

	final BodyRecord composition;

	WaterViewClickListener(MainFragment fragment, BodyRecord composition)
	{
		this.fragment = fragment;
		this.composition = composition;
	}

	@Override
	public void onClick(View v)
	{
		if (fragment.isLoggedIn)
		{
			if (!fragment.isPreferredLanguage)
			{
				if (!fragment.fatText.getText().toString().trim().equals("0.0%"))
				{
					fragment.openView(R.id.view_water);
					fragment.selectView(R.id.view_water);
				}
			}
			else
			{
				if (composition != null)
				{
					new WaterHintClickListener(fragment, composition.getWater()).onClick(v);
				}
			}
		}
	}
}
