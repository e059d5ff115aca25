/*
 * Holds the two text views of one point-rules row, so a recycled row can be filled without looking
 * them up again.
 */
package com.dorrivio.android.airscale;

import android.widget.TextView;

public class PointRulesViewHolder {

	final PointRulesAdapter adapter;

	public PointRulesViewHolder(PointRulesAdapter adapter) {
		this.adapter = adapter;
	}

	// 积分操作
	TextView operateView;
	// 积分TextView
	TextView pointView;
}
