package com.dorrivio.android.airscale;

import android.animation.ValueAnimator;

class ChartAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final ChartView view;

    ChartAnimatorListener(ChartView chartView) {
        view = chartView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Integer values, such as one from ValueAnimator.ofInt, or this
        // cast fails.
        Integer integer = (Integer) valueAnimator.getAnimatedValue();
        view.chartData.scrollX = integer;
        view.invalidate();
    }
}
