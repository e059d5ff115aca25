package com.jeremyfeinstein.slidingmenu.lib;

/**
 * Replacement of outside code: SlidingMenu's closed listener under its short name; a() runs when
 * the content is shown again.
 */
public interface m {
    void a();
}
