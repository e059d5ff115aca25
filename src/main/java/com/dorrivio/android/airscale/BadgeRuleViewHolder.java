/*
 * Keeps the three views of one badge-rule row so BadgeRulesAdapter can rebind a recycled row
 * without looking them up again.
 */
package com.dorrivio.android.airscale;

import android.widget.ImageView;
import android.widget.TextView;

public class BadgeRuleViewHolder {
	final BadgeRulesAdapter adapter;
	
	public BadgeRuleViewHolder(BadgeRulesAdapter adapter) {
		this.adapter = adapter;
	}
	
    TextView titleView;
    ImageView imageView;
    TextView rulesView;
}
