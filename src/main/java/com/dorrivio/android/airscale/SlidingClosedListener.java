package com.dorrivio.android.airscale;

import com.jeremyfeinstein.slidingmenu.lib.n;

/**
 * Sets contentShown to false whenever a() is called.
 */
class SlidingClosedListener implements n
{
	final MainSlidingActivity activity;

	SlidingClosedListener(MainSlidingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void a()
	{
		activity.contentShown = false;
	}
}
