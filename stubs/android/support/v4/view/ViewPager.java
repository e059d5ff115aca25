package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Replacement of outside code: the support library's ViewPager, on the framework's own copy
 * (com.android.internal.widget.ViewPager).
 */
public class ViewPager extends com.android.internal.widget.ViewPager {
    public ViewPager(Context context, AttributeSet attrs) { super(context, attrs); }

    public interface OnPageChangeListener extends com.android.internal.widget.ViewPager.OnPageChangeListener {}
}
