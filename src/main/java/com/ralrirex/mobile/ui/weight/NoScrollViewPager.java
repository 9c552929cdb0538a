package com.ralrirex.mobile.ui.weight;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager the user cannot swipe.
 */
public class NoScrollViewPager extends ViewPager {
    // SKELETON: behaviour to be written
    private boolean measure;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Whether the pager measures its height from the current page.
     */
    public void setMeasure(boolean measure) {
        this.measure = measure;
    }
}
