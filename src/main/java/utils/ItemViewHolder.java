/*
 * Keeps one list row's layout, avatar, rank, point and name views together.
 */
package utils;

import android.widget.LinearLayout;
import android.widget.TextView;

public class ItemViewHolder {
    LinearLayout itemLayout;
    RoundedImageView avatarView;
    TextView rankView;
    TextView pointView;
    TextView nameView;
}
