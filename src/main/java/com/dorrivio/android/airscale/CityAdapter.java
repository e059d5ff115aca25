/*
 * Adapts a list of CityItem rows for MainRightFragment's list. getView inflates a row only when
 * none is recycled, keeps its widgets in a CityViewHolder stored as the view's tag and attaches
 * the shared listeners. On every call it then rebinds the title, avatar and select icon from the
 * item at that position. The holder of the last selected item it binds becomes selected, which
 * ItemClickListener reads to unmark the old row.
 */
package com.dorrivio.android.airscale;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivio.android.airscaleu.R;

import java.io.File;
import java.util.ArrayList;

import utils.RoundedImageView;
import utils.UiUtils;

class CityAdapter extends BaseAdapter
{
	final MainRightFragment fragment;

	private Context context;

	/**
	 * Raw list whose elements are cast to CityItem in getView; a null list is replaced by an empty
	 * one, so getCount returns 0.
	 */
	private ArrayList items;

	private LayoutInflater inflater;

	private View.OnClickListener itemClickListener;

	private View.OnTouchListener itemTouchListener;

	private CityViewHolder selected;

	CityAdapter(MainRightFragment fragment, Context context, ArrayList items)
	{
		// One touch listener and one click listener serve every row; each finds its row through
		// the view's tag.
		itemClickListener = new ItemClickListener(this);
		itemTouchListener = new ItemTouchListener(this);
		this.fragment = fragment;
		this.context = context;
		this.items = items;
		if (this.items == null)
		{
			this.items = new ArrayList();
		}
		inflater = LayoutInflater.from(this.context);
	}

	final CityViewHolder getSelected()
	{
		return selected;
	}

	final void setSelected(CityViewHolder selected)
	{
		this.selected = selected;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position itself rather than the CityItem at that position.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup arg2)
	{
		CityViewHolder holder = null;

		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.my_main_inner_list_for_cities, null);
			// Each newly inflated row overwrites the fragment's avatarView, so it ends up pointing
			// at the avatar of the last row inflated.
			fragment.avatarView = (RoundedImageView) convertView.findViewById(R.id.right_fragment_round_avatar);

			holder = new CityViewHolder(fragment);
			holder.avatar = fragment.avatarView;
			holder.title = (TextView) convertView.findViewById(R.id.inner_title);
			holder.selectIcon = (ImageView) convertView.findViewById(R.id.inner_img);

			convertView.setTag(holder);
			convertView.setOnTouchListener(itemTouchListener);
			convertView.setOnClickListener(itemClickListener);
		}
		else
		{
			holder = (CityViewHolder) convertView.getTag();
		}

		CityItem item = (CityItem) items.get(pos);

		holder.title.setText(UiUtils.ellipsize(item.title));
		// An Integer icon is used as a drawable resource id and a File icon is decoded from its
		// path; any other type leaves the recycled avatar unchanged.
		if (item.icon instanceof Integer)
		{
			holder.avatar.setImageResource((Integer) item.icon);
		}
		else if (item.icon instanceof File)
		{
			String path = ((File) item.icon).getPath();
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			holder.avatar.setImageBitmap(bitmap);
		}

		if (item.selected)
		{
			holder.selectIcon.setImageResource(R.drawable.ic_select_normal);
			selected = holder;
		}
		else
		{
			holder.selectIcon.setImageResource(R.drawable.ic_select_empty);
		}

		holder.item = item;

		return convertView;
	}
}
