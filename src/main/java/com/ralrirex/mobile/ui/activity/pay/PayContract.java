package com.ralrirex.mobile.ui.activity.pay;

import com.ralrirex.game.sdk.TfzPayParams;

/**
 * The pay screen's actions (PayPresenter).
 */
public interface PayContract {
    void onViewReady();

    void requestPay(TfzPayParams payParams);

    /**
     * @return true when the URL was handled outside the pay page
     */
    boolean handleJumpUrl(String jump);

    void onPayCancelled();
}
