/*
 * Gives touch feedback on a city row for a single pointer only. A press shows the pressed select
 * icon. Release or cancel restores the normal or empty icon, depending on the row item's selected
 * flag. It returns false, so the touch is not consumed and the row's click listener still runs.
 */
package com.dorrivio.android.airscale;

import android.view.MotionEvent;
import android.view.View;

import com.dorrivio.android.airscaleu.R;

class ItemTouchListener implements View.OnTouchListener
{
	final CityAdapter adapter;

	ItemTouchListener(CityAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		int count;
		CityViewHolder holder;
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			count = event.getPointerCount();
			if (count == 1)
			{
				holder = (CityViewHolder) v.getTag();
				holder.selectIcon.setImageResource(R.drawable.ic_select_pressed);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_MASK:
			count = event.getPointerCount();
			if (count == 1)
			{
				holder = (CityViewHolder) v.getTag();
				if (holder.item.selected)
				{
					holder.selectIcon.setImageResource(R.drawable.ic_select_normal);
				}
				else
				{
					holder.selectIcon.setImageResource(R.drawable.ic_select_empty);
				}
			}
			break;
		}

		return false;
	}
}
