/*
 * Drives horizontal chart scrolling from a ValueAnimator: each animation frame writes the animated
 * value into the view's chart data and redraws.
 */
package com.dorrivio.android.airscale;

import android.animation.ValueAnimator;

class ChartAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final ChartView view;

    ChartAnimatorListener(ChartView chartView) {
        view = chartView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast requires an animator that produces Integer values, such as one built with
        // ofInt.
        view.chartData.scrollX = (Integer) valueAnimator.getAnimatedValue();
        view.invalidate();
    }
}
