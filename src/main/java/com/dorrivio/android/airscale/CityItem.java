/*
 * Holds one city-list row: an icon that CityAdapter draws when it is an Integer resource id or a
 * File, a title and a selected flag.
 */
package com.dorrivio.android.airscale;

class CityItem
{
	final MainRightFragment fragment;

	Object icon;

	String title;

	boolean selected;

	CityItem(MainRightFragment fragment, Object icon, String title,
			boolean selected)
	{
		this.fragment = fragment;
		this.icon = icon;
		this.title = title;
		this.selected = selected;
	}
}
