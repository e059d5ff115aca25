/*
 * Handles a tap on the bone figure for a logged-in user. Without the preferred language it opens
 * and selects the bone view, but only if the fat text is not 0.0%. With the preferred language, a
 * non-null record's bone value goes to BoneHintClickListener.
 */
package com.dorrivio.android.airscale;

import android.view.View;

import com.dorrivio.android.airscaleu.R;

import app.measure.BodyRecord;

class BoneViewClickListener implements View.OnClickListener
{
	final MainFragment fragment;

	final BodyRecord composition;

	BoneViewClickListener(MainFragment fragment, BodyRecord composition)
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
					fragment.openView(R.id.view_bone);
					fragment.selectView(R.id.view_bone);
				}
			}
			else
			{
				if (composition != null)
				{
					new BoneHintClickListener(fragment, composition.getBone()).onClick(v);
				}
			}
		}
	}
}
