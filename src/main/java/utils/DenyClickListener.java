/*
 * Counterpart of AcceptClickListener for the deny button. It passes the row's email and uid as
 * strings, where a missing value becomes "null", with the action "deny".
 */
package utils;

import android.view.View;

class DenyClickListener implements View.OnClickListener {
    final RankingFriendReqAdapter adapter;
    final int position;

    DenyClickListener(RankingFriendReqAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.respondToRequest("" + ((java.util.Map) adapter.getItem(position)).get("email"), "" + ((java.util.Map) adapter.getItem(position)).get("uid"), "deny", position);
    }
}
