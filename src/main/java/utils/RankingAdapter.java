/*
 * Binds ranking rows from a list of maps with keys url, rank, name, email and point. Rows are
 * recycled through an ItemViewHolder stored as the view's tag. The avatar comes from BitmapCache
 * when present, otherwise from a network load whose handler fills the cache. The rank display and
 * the row highlight depend on the current user and login type.
 */
package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.measure.Reading;

import com.dorrivio.android.airscaleu.R;

import java.util.List;
import java.util.Map;

public class RankingAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List items;
	private String imageUrl;
	private Context context;
	private Reading user;	

	public RankingAdapter(Reading user, Context context, List items) {
		this.user = user;
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder = null;
		// A fresh row looks up its child views once and keeps them in the holder, so reused rows
		// skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ranking_list_item, null);
			holder = new ItemViewHolder();
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ranking_list_ll);
			holder.rankView = (TextView) convertView.findViewById(R.id.ranking_list_id);
			holder.avatarView = (RoundedImageView) convertView.findViewById(R.id.ranking_list_image);
			holder.nameView = (TextView) convertView.findViewById(R.id.ranking_list_name);
			holder.pointView = (TextView) convertView.findViewById(R.id.ranking_list_num);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		
		// Concatenation turns a missing url into the text "null", which is not blank and so goes
		// to the network branch.
		imageUrl = "" + ((Map) items.get(position)).get("url");
		// The placeholder is set first, so a recycled row doesn't keep showing the previous avatar
		// while the new one loads.
		holder.avatarView.setImageResource(R.drawable.weight_boy);
		// The tag records which url this view now shows. The response handler compares against it
		// and drops replies for a url the row no longer shows.
		holder.avatarView.setTag(imageUrl);
		Bitmap b = BitmapCache.getInstance().getBitmap(imageUrl); 
		if(imageUrl.trim().equals("")){
			holder.avatarView.setImageResource(R.drawable.weight_boy);
		}else if(b != null){
			Logger.logInfo("RankingAdapter", "ranking_had cache");
    		holder.avatarView.setImageBitmap(b);	        			        		
		}else{
			Logger.logInfo("RankingAdapter", "ranking_no cache");
			AppUtils.loadImage(context, holder.avatarView, imageUrl, R.drawable.weight_boy);
		}
		
		// The rank is parsed through its text form, so a missing or non-numeric rank throws
		// NumberFormatException. A negative rank hides the field, 0 shows the 1-based position
		// (position 2 shows "3"), and a positive value is shown as stored.
		int rank = Integer.parseInt("" + ((Map) items.get(position)).get("rank"));
		
		if(rank < 0){
			holder.rankView.setVisibility(View.GONE);
		}else{
			holder.rankView.setVisibility(View.VISIBLE);
			if(rank == 0){
				holder.rankView.setText("" + (position+1));
			}else{
				holder.rankView.setText("" + ((Map) items.get(position)).get("rank"));
			}
		}
		holder.nameView.setText("" + ((Map) items.get(position)).get("name"));
		// For e-mail logins with a non-empty email, the row whose "email" equals the user's is
		// highlighted. Other rows clear their background so a recycled row loses the highlight.
		// Here "email" must be present, or equals throws.
		if(UserUtils.getInstance().isEmailLogin() && !user.getEmail().isEmpty()){
			holder.nameView.setText("" + ((Map) items.get(position)).get("name"));
			if(((Map) items.get(position)).get("email").equals(user.getEmail())){
				holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.color_translucent_white_10));
			}else{
				holder.itemLayout.setBackground(null);
			}
		}else{
			holder.nameView.setText("" + ((Map) items.get(position)).get("name"));
		}
		holder.pointView.setText("" + ((Map) items.get(position)).get("point"));
		return convertView;
	}
}
