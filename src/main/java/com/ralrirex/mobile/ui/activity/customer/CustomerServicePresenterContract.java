package com.ralrirex.mobile.ui.activity.customer;

import com.ralrirex.mobile.ui.activity.Startable;

/**
 * The customer service actions: start() fills the grid.
 */
public interface CustomerServicePresenterContract extends Startable {
    void joinQqGroup();

    void copyAndChatQq();

    void callPhone();

    void openUrl();
}
