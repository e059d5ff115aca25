package com.dorrivio.android.airscale;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Sets contentShown to false whenever a menu opens.
 */
class SlidingClosedListener implements SlidingMenu.OnOpenListener
{
	final MainSlidingActivity activity;

	SlidingClosedListener(MainSlidingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onOpen()
	{
		activity.contentShown = false;
	}
}
