package com.ralrirex.mobile.ui.activity.realname;

import android.content.Context;

import com.ralrirex.mobile.ui.activity.BaseView;

/**
 * View side of the real-name screen, implemented by RealNameFragment. With locked true,
 * showNameAndIdCard also hides the submit button; with false it only restores editing. getContext
 * returns the host activity, which is null while the fragment is detached.
 */
public interface RealNameView extends BaseView<RealNameContract> {

    /**
     * Displays the notice text.
     *
     * @param notice the notice text to show
     */
    void showNotice(String notice);

    /**
     * Displays the player's saved (masked) real name and ID card and
     * locks the input fields.
     *
     * @param realname the real name to display
     * @param idcard   the ID card number to display
     * @param locked   {@code true} to lock editing
     */
    void showNameAndIdCard(String realname, String idcard, boolean locked);

    /**
     * Shows a toast notification prompting the user to enter their real name.
     */
    void showNameEmpty();

    /**
     * Shows a toast notification prompting the user to enter their ID card number.
     */
    void showIDCardEmpty();

    /**
     * Shows a loading indicator during submission.
     */
    void showLoading();

    /**
     * Dismisses the loading indicator.
     */
    void dimissLoading();

    /**
     * Shows a Toast message.
     *
     * @param msg the message to display
     */
    void showToast(String msg);

    /**
     * Displays a success state after authentication completes.
     */
    void showSuccess();

    /**
     * Returns the context of the host activity.
     */
    Context getContext();

    /**
     * Closes the real-name authentication fragment and returns to the previous screen.
     */
    void closeFragment();
}
