/*
 * List adapter that shows the point rules held in the activity's rewardList. Each entry is a map:
 * its "content" value fills the operate text view and its "point" value fills the point text view.
 * A row view is inflated only when no convertView is given. Its PointRulesViewHolder is stored as
 * the view's tag, so recycled rows skip the findViewById lookups. Count and items are read from
 * rewardList on every call, so entries added to it appear once the list redraws.
 */
package com.dorrivio.android.airscale;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrivio.android.airscaleu.R;

import java.util.Map;

class PointRulesAdapter extends BaseAdapter {

	final PointRulesActivity activity;

	private Context context;
	private LayoutInflater inflater;

	public PointRulesAdapter(PointRulesActivity activity, Context context) {
		this.activity = activity;

		this.context = context;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return activity.rewardList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.rewardList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PointRulesViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.point_rules_list_item, null);

			holder = new PointRulesViewHolder(this);
			convertView.setTag(holder);
			holder.operateView = (TextView) convertView.findViewById(R.id.point_rules_list_item_operate);
			holder.pointView = (TextView) convertView.findViewById(R.id.point_rules_list_item_point);
		} else {
			holder = (PointRulesViewHolder) convertView.getTag();
		}

		// Concatenating with "" turns a missing (null) value into the text "null" instead of
		// throwing.
		holder.operateView.setText("" + ((Map) activity.rewardList.get(position)).get("content"));
		holder.pointView.setText("" + ((Map) activity.rewardList.get(position)).get("point"));

		return convertView;
	}
}
