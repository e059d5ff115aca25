/*
 * Binds friend-request rows from a list of maps with keys url, name, email and uid. Each row shows
 * its avatar, loaded over the network on every bind, plus the name and accept and deny buttons.
 * The button listeners receive this adapter and the row position, and views are reused through a
 * FriendRequestViewHolder kept in the row's tag.
 */
package utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dorrivio.android.airscale.RankingFriendReqActivity;
import com.dorrivio.android.airscaleu.R;

import java.util.List;
import java.util.Map;

public class RankingFriendReqAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	RankingFriendReqActivity activity;
	private List items;
	/**
	 * Overwritten on every getView call, so these hold the values of the most recently bound row,
	 * not of any clicked row.
	 */
	String email, uid;

	public RankingFriendReqAdapter(RankingFriendReqActivity activity, List items) {
		this.activity = activity;
		this.items = items;
		inflater = (LayoutInflater) this.activity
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
		FriendRequestViewHolder holder = null;
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.ranking_friend_req_list_item, null);
			holder = new FriendRequestViewHolder();
			holder.avatarView = (RoundedImageView) convertView
					.findViewById(R.id.ranking_friend_req_list_image);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.ranking_friend_req_list_name);
			holder.acceptButton = (Button) convertView
					.findViewById(R.id.ranking_friend_req_list_accepted);
			holder.denyButton = (Button) convertView
					.findViewById(R.id.ranking_friend_req_list_refusal);
			convertView.setTag(holder);
		} else {
			holder = (FriendRequestViewHolder) convertView.getTag();
		}

		String avatarUrl = "" + ((Map) items.get(position)).get("url");
		holder.avatarView.setImageResource(R.drawable.weight_boy);
		// The tag must equal the url before loading, because the response handler shows the reply
		// only while the tag still matches.
		holder.avatarView.setTag(avatarUrl);
		AppUtils.loadImage(activity, holder.avatarView, avatarUrl,
				R.drawable.weight_boy);

		holder.nameView.setText("" + ((Map) items.get(position)).get("name"));

		email = "" + ((Map) items.get(position)).get("email");
		uid = "" + ((Map) items.get(position)).get("uid");

		// New listeners are attached on each bind, so a recycled row's buttons carry its current
		// position.
		holder.acceptButton.setOnClickListener(new AcceptClickListener(this,
				position));

		holder.denyButton.setOnClickListener(new DenyClickListener(this,
				position));

		return convertView;
	}

	private final String acceptAction = "accept";
	private final String denyAction = "deny";

}
