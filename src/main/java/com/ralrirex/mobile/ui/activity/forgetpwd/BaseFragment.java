/*
 * Base for the password-reset step pages. onCreateView inflates the subclass layout into rootView,
 * and onActivityCreated then calls initViews. Subclasses can therefore look up views in rootView
 * there. The host assigns navigator so a step can move the flow.
 */
package com.ralrirex.mobile.ui.activity.forgetpwd;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment  {
    public ForgetStepNavigator navigator;

    public View rootView;

    protected abstract int getLayoutId();

    protected void setNavigator(ForgetStepNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any exception thrown while a subclass binds its views is printed and swallowed. The page
        // then stays shown with whatever was set up before the failure.
        try {
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(getLayoutId(),null);
        return rootView;
    }

    protected abstract void initViews();
}
