/*
 * Maps swipe gestures on the chart to ChartFragment navigation: vertical swipes change the time
 * span (down to the next, up to the previous) and horizontal swipes step through records (left to
 * the next, right to the previous).
 */
package com.dorrivio.android.airscale;

import android.view.View;

class ChartTouchListener extends SwipeTouchListener {
    final ChartFragment chartFragment;

    ChartTouchListener(final ChartFragment cf) {
        super();
        chartFragment = cf;
    }

    @Override
    public void onSwipeDown(View view) {
        chartFragment.switchToNextSpan();
    }

    @Override
    public void onSwipeLeft(View view) {
        chartFragment.showNextRecord();
    }

    @Override
    public void onSwipeRight(View view) {
        chartFragment.showPreviousRecord();
    }

    @Override
    public void onSwipeUp(View view) {
        chartFragment.switchToPreviousSpan();
    }
}
