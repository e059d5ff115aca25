/*
 * Caches one list row's avatar, title and select-icon widgets, plus the CityItem that CityAdapter
 * last bound to the row.
 */
package com.dorrivio.android.airscale;

import android.widget.ImageView;
import android.widget.TextView;

import utils.RoundedImageView;

class CityViewHolder
{
	final MainRightFragment fragment;

	CityItem item;

	RoundedImageView avatar;

	TextView title;

	ImageView selectIcon;

	CityViewHolder(MainRightFragment fragment)
	{
		this.fragment = fragment;
	}
}
