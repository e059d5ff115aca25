package com.dorrivio.android.airscale;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Sets contentShown to false whenever a menu opens.
 */
class MenuClosedListener implements SlidingMenu.OnOpenListener
{
	final MainSlidingActivity activity;

	MenuClosedListener(MainSlidingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onOpen()
	{
		activity.contentShown = false;
	}
}
