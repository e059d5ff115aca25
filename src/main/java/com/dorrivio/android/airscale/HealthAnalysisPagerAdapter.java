/*
 * Pager adapter over a fixed list of prebuilt views, one page per entry. Each view is its own page
 * key, so isViewFromObject is an identity test against the object instantiateItem returned.
 */
package com.dorrivio.android.airscale;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class HealthAnalysisPagerAdapter extends PagerAdapter {
    final HealthAnalysisFragment fragment;
    public List views;

    public HealthAnalysisPagerAdapter(HealthAnalysisFragment fragment, List list){
        this.fragment=fragment;
        views=list;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view that already has a parent is returned as is, because adding a view that already
        // has a parent would throw. New views are inserted at index 0 of the pager.
        if (((View) views.get(position)).getParent() == null) {
            ((ViewPager) container).addView((View) views.get(position), 0);
        }
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) views.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
