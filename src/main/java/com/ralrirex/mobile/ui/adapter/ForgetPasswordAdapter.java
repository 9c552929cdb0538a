package com.ralrirex.mobile.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The pages of the forgot-password steps, made once each by the provider.
 */
public class ForgetPasswordAdapter extends FragmentPagerAdapter {
    // SKELETON: behaviour to be written

    /**
     * Makes the step pages.
     */
    public interface StepFragmentProvider {
        Fragment createStepFragment(int position);

        int getCount();
    }

    private final StepFragmentProvider provider;

    public ForgetPasswordAdapter(FragmentManager fm, StepFragmentProvider provider) {
        super(fm);
        this.provider = provider;
    }

    @Override
    public Fragment getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }
}
