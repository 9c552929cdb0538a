/*
 * Toggles the floating menu on click, collapsing an open menu or opening the strip on the side
 * away from the edge the icon sits on.
 */
package com.ralrirex.mobile.ui.floatmenu;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {
    final FloatWindowManager owner;

    ToggleClickListener(FloatWindowManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // No menu is bound when the window was built on a finishing activity.
        if (owner.menu == null) {
            return;
        }
        if (owner.menuOpen) {
            // click to collapse
            owner.menuOpen = false;
            owner.menu.collapseMenus();
            owner.scheduleAutoHide();
        } else {
            owner.menuOpen = true;
            if (owner.isOnLeftEdge()) {
                owner.menu.showRightMenu();
            } else {
                owner.menu.showLeftMenu();
            }
        }
    }
}
