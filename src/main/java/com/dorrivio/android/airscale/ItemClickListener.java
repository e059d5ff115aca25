package com.dorrivio.android.airscale;

import android.view.View;

import com.dorrivio.android.airscaleu.R;

/**
 * Marks the tapped row selected and unmarks the previous one, keeping a single selected item. It
 * then calls slidingMenu.showContent().
 */
class ItemClickListener implements View.OnClickListener
{
	final CityAdapter adapter;

	ItemClickListener(CityAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v)
	{
		CityViewHolder curHolder = (CityViewHolder) v.getTag();
		curHolder.item.selected = true;
		curHolder.selectIcon.setImageResource(R.drawable.ic_select_normal);
		CityViewHolder selHolder = adapter.getSelected();
		if (selHolder != null && curHolder != selHolder && selHolder.item.selected)
		{
			selHolder.selectIcon.setImageResource(R.drawable.ic_select_empty);
			selHolder.item.selected = false;
		}
		adapter.setSelected(curHolder);
		adapter.fragment.slidingMenu.showContent();
	}
}
