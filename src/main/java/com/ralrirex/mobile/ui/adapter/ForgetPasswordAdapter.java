package com.ralrirex.mobile.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The pages of the forgot-password steps, made once each by the provider. getItem gives the same
 * instances the pager shows, so the dialog can reach them outside the pager.
 */
public class ForgetPasswordAdapter extends FragmentPagerAdapter {

    /**
     * Makes the step pages.
     */
    public interface StepFragmentProvider {
        Fragment createStepFragment(int position);

        int getCount();
    }

    private final StepFragmentProvider provider;
    private final Fragment[] fragments;

    public ForgetPasswordAdapter(FragmentManager fm, StepFragmentProvider provider) {
        super(fm);
        this.provider = provider;
        this.fragments = new Fragment[provider.getCount()];
    }

    @Override
    public Fragment getItem(int position) {
        // Created on first use, then cached
        if (fragments[position] == null) {
            fragments[position] = provider.createStepFragment(position);
        }
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
