package com.jeremyfeinstein.slidingmenu.lib;

/**
 * Replacement of outside code: SlidingMenu's open listener under its short name; a() runs when a
 * menu opens.
 */
public interface n {
    void a();
}
