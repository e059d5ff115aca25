/*
 * Listens for the menu closing and writes true into MainSlidingActivity.contentShown, undoing the
 * false set by both open listeners.
 */
package com.dorrivio.android.airscale;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Sets contentShown to true whenever the content is shown again.
 */
class SlidingMenuClosedListener implements SlidingMenu.OnClosedListener
{
	final MainSlidingActivity activity;

	SlidingMenuClosedListener(MainSlidingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClosed()
	{
		activity.contentShown = true;
	}
}
