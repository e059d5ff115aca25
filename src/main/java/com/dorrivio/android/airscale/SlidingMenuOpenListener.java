/*
 * Listens for the menu opening and clears MainSlidingActivity.contentShown;
 * SlidingMenuClosedListener sets it again when the menu closes.
 */
package com.dorrivio.android.airscale;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Sets contentShown to false whenever the menu opens.
 */
class SlidingMenuOpenListener implements SlidingMenu.OnOpenListener
{
	final MainSlidingActivity activity;

	SlidingMenuOpenListener(MainSlidingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onOpen()
	{
		activity.contentShown = false;
	}
}
