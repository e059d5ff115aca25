/*
 * Click handler for one friend-request row's accept button. It reads the row item's email and uid
 * from the adapter and answers the request with "accept".
 */
package utils;

import android.view.View;

class AcceptClickListener implements View.OnClickListener {
    final RankingFriendReqAdapter adapter;
    final int position;

    AcceptClickListener(RankingFriendReqAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Both values go through string concatenation, so a missing key becomes the text "null".
        // The position is fixed when the listener is built.
        adapter.activity.respondToRequest("" + ((java.util.Map) adapter.getItem(position)).get("email"), "" + ((java.util.Map) adapter.getItem(position)).get("uid"), "accept", position);
    }
}
