/*
 * Keeps one friend-request row's avatar, name, accept and deny views together.
 */
package utils;

import android.widget.Button;
import android.widget.TextView;

public class FriendRequestViewHolder {
    RoundedImageView avatarView;
    TextView nameView;
    Button acceptButton;
    Button denyButton;
}
