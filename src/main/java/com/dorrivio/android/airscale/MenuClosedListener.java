package com.dorrivio.android.airscale;

import com.jeremyfeinstein.slidingmenu.lib.n;

/**
 * Sets contentShown to false whenever a() is called.
 */
class MenuClosedListener implements n
{
	final MainSlidingActivity activity;

	MenuClosedListener(MainSlidingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void a()
	{
		activity.contentShown = false;
	}
}
