package com.dorrivio.android.airscale;

import com.jeremyfeinstein.slidingmenu.lib.m;

/**
 * Sets contentShown to true whenever a() is called.
 */
class MenuOpenedListener implements m
{
	final MainSlidingActivity activity;

	MenuOpenedListener(MainSlidingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void a()
	{
		activity.contentShown = true;
	}
}
