/*
 * Adapts activity.rules, a list of maps keyed "title", "url" and "content", to badge-rule list
 * rows. Rows are recycled through a BadgeRuleViewHolder kept in each view's tag. Each bind sets
 * the title and content text, and sets the image from activity.imageCache or starts an async load
 * behind a placeholder. Count and items are read live from the activity's list, so they follow
 * whatever it holds at bind time.
 */
package com.dorrivio.android.airscale;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivio.android.airscaleu.R;

import java.util.Map;
import utils.AppUtils;

class BadgeRulesAdapter extends BaseAdapter {
	final BadgeRulesActivity activity;
	private Context context;
	
    private LayoutInflater inflater;

    public BadgeRulesAdapter(BadgeRulesActivity activity, Context context) {
    	super();
    	this.activity = activity;
        this.context = context;

        // The inflater is fetched once from the given context and reused for every new row.
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return activity.rules.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.rules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (convertView == null) {
            // A fresh row is inflated with no parent, and its holder is filled and attached as the
            // tag; a recycled row already carries one.
            view = inflater.inflate(R.layout.badge_rules_list_item, null);
            BadgeRuleViewHolder holder = new BadgeRuleViewHolder(this);
            view.setTag(holder);
            holder.titleView = (TextView) view.findViewById(R.id.badge_rules_item_title);
            holder.imageView = (ImageView) view.findViewById(R.id.badge_rules_item_image);
            holder.rulesView = (TextView) view.findViewById(R.id.badge_rules_item_rules);
        } else {
            view = convertView;
        }

        BadgeRuleViewHolder holder = (BadgeRuleViewHolder) view.getTag();

        // Concatenating with "" turns a missing key into the text "null" instead of throwing.
        holder.titleView.setText("" + ((Map) activity.rules.get(position)).get("title"));
        // Resetting to the placeholder first means a recycled row never shows the previous row's
        // image while the new one loads.
        holder.imageView.setImageResource(R.drawable.image_home_default);

        // activity.imageUrl is overwritten on every bind and ends up holding the url of the last
        // bound row.
        activity.imageUrl = "" + ((Map) activity.rules.get(position)).get("url");

        Bitmap bitmap = null;
        bitmap = activity.imageCache.getBitmap(activity.imageUrl);
        if (bitmap != null) {
            // Bitmap found in cache
            // Change ImageView's image
            holder.imageView.setImageBitmap(bitmap);
        } else {
            // On a cache miss the view is tagged with the url it should show, then handed to
            // loadResizedImage with the placeholder.
            holder.imageView.setTag(activity.imageUrl);
            AppUtils.loadResizedImage(activity, holder.imageView, activity.imageUrl, R.drawable.image_home_default, 200);
        }

        holder.rulesView.setText("" + ((Map) activity.rules.get(position)).get("content"));

        return view;
    }
}
