package android.support.v4.view;

/**
 * Replacement of outside code: the support library's PagerAdapter, on the framework's own copy
 * (com.android.internal.widget.PagerAdapter).
 */
public abstract class PagerAdapter extends com.android.internal.widget.PagerAdapter {}
