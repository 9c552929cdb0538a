package com.ralrirex.mobile.ui.activity.realname;

import com.ralrirex.mobile.ui.activity.Startable;

/**
 * Presenter side of the real-name screen. start comes from Startable and the fragment calls it in
 * onStart.
 */
public interface RealNameContract extends Startable {

    /**
     * Submits the player's real-name authentication information.
     *
     * @param realname the player's real name
     * @param idcard   the player's ID card number
     */
    void submitRealName(String realname, String idcard);

    /**
     * Closes/cancels the real-name authentication flow.
     */
    void close();

}
