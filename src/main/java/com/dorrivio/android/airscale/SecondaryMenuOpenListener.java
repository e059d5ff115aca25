/*
 * Listens for the sliding menu opening and writes false into MainSlidingActivity.contentShown;
 * SlidingMenuClosedListener sets it back to true.
 */
package com.dorrivio.android.airscale;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Sets contentShown to false whenever the secondary menu opens.
 */
class SecondaryMenuOpenListener implements SlidingMenu.OnOpenListener
{
	final MainSlidingActivity activity;

	SecondaryMenuOpenListener(MainSlidingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onOpen()
	{
		activity.contentShown = false;
	}
}
