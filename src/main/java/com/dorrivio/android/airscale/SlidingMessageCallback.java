/*
 * On message 100, reloads the left fragment's avatar and rebuilds the right fragment's list.
 * Returning true marks every message as handled, so the Handler's own handleMessage is not called.
 */
package com.dorrivio.android.airscale;

import android.os.Handler;
import android.os.Message;

class SlidingMessageCallback implements Handler.Callback
{
	final MainSlidingActivity activity;

	SlidingMessageCallback(MainSlidingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 100:
			activity.leftFragment.loadAvatar();
			activity.rightFragment.setupList();
			break;
		}
		return true;
	}
}
