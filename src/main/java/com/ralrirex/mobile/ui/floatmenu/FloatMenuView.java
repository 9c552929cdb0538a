package com.ralrirex.mobile.ui.floatmenu;

import android.app.Activity;
import android.view.View;

/**
 * The float button's menu, bound to the float window's views.
 */
public interface FloatMenuView {
    void bind(Activity activity, View root, FloatWindowManager controller);

    void collapseMenus();

    void showRightMenu();

    void showLeftMenu();

    View getFloatIcon();

    View getFloatLayout();
}
