/*
 * Handles a tap on the muscle figure for a logged-in user. Without the preferred language it opens
 * and selects the muscle view, but only if the fat text is not 0.0%. With the preferred language,
 * a non-null record's muscle value goes to MuscleHintClickListener.
 */
package com.dorrivio.android.airscale;

import android.view.View;

import com.dorrivio.android.airscaleu.R;

import app.measure.BodyRecord;

class MuscleViewClickListener implements View.OnClickListener
{
	final MainFragment fragment;

	final BodyRecord composition;

	MuscleViewClickListener(MainFragment fragment, BodyRecord composition)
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
					fragment.openView(R.id.view_muscle);
					fragment.selectView(R.id.view_muscle);
				}
			}
			else
			{
				if (composition != null)
				{
					new MuscleHintClickListener(fragment, composition.getMuscle()).onClick(v);
				}
			}
		}
	}
}
