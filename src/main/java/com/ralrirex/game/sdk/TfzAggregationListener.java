package com.ralrirex.game.sdk;

/**
 * Aggregation hooks, registered with TfzSDK.setAggregationListener.
 */
public interface TfzAggregationListener {
    void getOrder(String orderId);

    void login(String rawResponse);
}
