/*
 * Stands in for the SlidingMenu library's view, but a menu appears or vanishes in one step: the
 * content never follows the finger and nothing animates, whereas the library drags the content
 * along with a swipe and lets it settle with a scroll animation.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Replacement of outside code (no registry serves the sliding menu library): a small working
 * sliding menu with the members the code calls. It holds the content, the menu (left) and the
 * secondary menu (right), shows the one asked for at once by moving the content aside, draws the
 * shadows on the content's edge, opens a menu on a swipe from its edge (TOUCHMODE_MARGIN), closes
 * it on a touch on the content, and tells the listeners.
 */
public class SlidingMenu extends FrameLayout {
    public static final int TOUCHMODE_MARGIN = 0, TOUCHMODE_NONE = 2, SLIDING_CONTENT = 1, LEFT_RIGHT = 2;

    private View content, menu, secondaryMenu;
    private Drawable shadow, secondaryShadow;
    private int touchMode, behindOffset, shadowWidth, shown;
    private OnOpenListener openListener, secondaryOpenListener;
    private OnClosedListener closedListener;
    private float downX;
    private boolean closing;

    public SlidingMenu(Context context) { super(context); }

    /** The activity's content view becomes this menu's content. */
    public void attachToActivity(Activity activity, int slideStyle) {
        // slideStyle is ignored, and the first child of the content frame is always the view
        // moved, as SLIDING_CONTENT does in the library; the library's SLIDING_WINDOW mode moves
        // the window's decor view instead, title bar included.
        ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        View view = parent.getChildAt(0);
        parent.removeView(view);
        parent.addView(this);
        setContent(view);
    }

    public void setMode(int mode) {} // both menus are always held: the code asks for LEFT_RIGHT only
    public void setTouchModeAbove(int mode) { touchMode = mode; }
    public void setFadeDegree(float degree) {} // menus show at once, so there is no slide to fade
    public void setShadowWidthRes(int res) { shadowWidth = getResources().getDimensionPixelSize(res); }
    public void setShadowDrawable(int res) { shadow = getContext().getDrawable(res); }
    public void setSecondaryShadowDrawable(int res) { secondaryShadow = getContext().getDrawable(res); }
    public void setBehindOffsetRes(int res) { setBehindOffset(getResources().getDimensionPixelSize(res)); }
    public void setBehindOffset(int offset) { behindOffset = offset; place(); }
    public void setOnOpenListener(OnOpenListener listener) { openListener = listener; }
    public void setSecondaryOnOpenListner(OnOpenListener listener) { secondaryOpenListener = listener; }
    public void setOnClosedListener(OnClosedListener listener) { closedListener = listener; }

    public void setContent(int layout) { setContent(inflate(layout)); }
    public void setMenu(int layout) { removeView(menu); addView(menu = inflate(layout), 0); place(); }
    public void setSecondaryMenu(int layout) { removeView(secondaryMenu); addView(secondaryMenu = inflate(layout), 0); place(); }

    private void setContent(View view) {
        removeView(content);
        addView(content = view);
        place();
    }

    private View inflate(int layout) { return LayoutInflater.from(getContext()).inflate(layout, this, false); }

    public void showMenu() { show(1); }
    public void showSecondaryMenu() { show(2); }
    public void showContent() { show(0); }
    /** Shown at once, animate or not. */
    public void showContent(boolean animate) { show(0); }

    private void show(int which) {
        if (which == shown) return;
        shown = which;
        place();
        if (which == 0 && closedListener != null) closedListener.onClosed();
        OnOpenListener listener = which == 1 ? openListener : secondaryOpenListener;
        if (which != 0 && listener != null) listener.onOpen();
    }

    /** Leaves behindOffset of the content in sight beside the menu shown. */
    private void place() {
        int away = getWidth() - behindOffset;
        if (content != null) content.setTranslationX(shown == 1 ? away : shown == 2 ? -away : 0);
        if (menu != null) {
            ((LayoutParams) menu.getLayoutParams()).rightMargin = behindOffset;
            menu.setVisibility(shown == 1 ? VISIBLE : INVISIBLE);
        }
        if (secondaryMenu != null) {
            ((LayoutParams) secondaryMenu.getLayoutParams()).leftMargin = behindOffset;
            secondaryMenu.setVisibility(shown == 2 ? VISIBLE : INVISIBLE);
        }
        invalidate();
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) { super.onSizeChanged(w, h, oldw, oldh); place(); }

    @Override protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Drawable edge = shown == 1 ? shadow : shown == 2 ? secondaryShadow : null;
        if (edge == null) return;
        int x = (int) (content.getLeft() + content.getTranslationX()) + (shown == 2 ? content.getWidth() + shadowWidth : 0);
        edge.setBounds(x - shadowWidth, 0, x, getHeight());
        edge.draw(canvas);
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent event) { return slide(event); }
    @Override public boolean onTouchEvent(MotionEvent event) { slide(event); return true; }

    /** A touch on the content beside an open menu closes it; a swipe inwards from an edge opens that side's menu. */
    private boolean slide(MotionEvent event) {
        int action = event.getActionMasked(), width = getWidth(), edge = width / 10;
        float x = event.getX();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = x;
            closing = shown == 1 ? x > width - behindOffset : shown == 2 && x < behindOffset;
            return closing;
        }
        if (closing) {
            if (action == MotionEvent.ACTION_UP) showContent();
            return true;
        }
        if (shown != 0 || touchMode != TOUCHMODE_MARGIN || action != MotionEvent.ACTION_MOVE) return false;
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        if (downX < edge && x - downX > slop) showMenu();
        else if (downX > width - edge && downX - x > slop) showSecondaryMenu();
        else return false;
        return true;
    }

    /** Told when a menu opens. */
    public interface OnOpenListener {
        void onOpen();
    }

    /** Told when the content is shown again. */
    public interface OnClosedListener {
        void onClosed();
    }
}
