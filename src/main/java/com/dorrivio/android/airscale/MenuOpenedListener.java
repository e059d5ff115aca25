package com.dorrivio.android.airscale;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Sets contentShown to true whenever the content is shown again.
 */
class MenuOpenedListener implements SlidingMenu.OnClosedListener
{
	final MainSlidingActivity activity;

	MenuOpenedListener(MainSlidingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClosed()
	{
		activity.contentShown = true;
	}
}
