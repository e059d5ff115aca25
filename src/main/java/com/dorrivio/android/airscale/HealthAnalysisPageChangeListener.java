/*
 * Keeps the dot indicators of the health analysis pager in step with the selected page, and fills
 * the newly selected page's content through fillDialogPage.
 */
package com.dorrivio.android.airscale;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.dorrivio.android.airscaleu.R;

class HealthAnalysisPageChangeListener implements ViewPager.OnPageChangeListener {
    final HealthAnalysisFragment fragment;

    HealthAnalysisPageChangeListener(HealthAnalysisFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
        HealthAnalysisFragment.fillDialogPage(this.fragment, index);

        // The dot of the old currentPage is switched to point2 before currentPage moves, then the
        // new page's dot gets point1. Going from page 0 to page 2 dims dot 0 and lights dot 2;
        // reselecting the same page leaves its dot lit.
        ImageView imageview = (ImageView) this.fragment.pointViews.get(this.fragment.currentPage);
        imageview.setImageResource(R.drawable.weight_analysis_point2);
        if (this.fragment.currentPage != index) {
            this.fragment.currentPage = index;
        }
        imageview = (ImageView) this.fragment.pointViews.get(this.fragment.currentPage);
        imageview.setImageResource(R.drawable.weight_analysis_point1);
    }
}
