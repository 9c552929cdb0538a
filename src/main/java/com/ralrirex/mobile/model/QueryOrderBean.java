/*
 * Carries one pay-result message. It has no setters or constructor arguments, so its fields are
 * only set from outside the class, and getters are its only way out.
 */
package com.ralrirex.mobile.model;

/**
 * The "order_notify" socket message: the paid order and its result ("1" = paid).
 */
public class QueryOrderBean {
    private String event;
    private String result;
    private String username;
    private String amount;
    private String callback_amount;
    private String order_id;
    /**
     * Being a primitive, this stays false when it is left unset.
     */
    private boolean first_pay;
    private String ACK;

    public QueryOrderBean() {
    }

    public String getEvent() {
        return event;
    }

    public String getResult() {
        return result;
    }

    public String getUsername() {
        return username;
    }

    public String getAmount() {
        return amount;
    }

    public String getCallback_amount() {
        return callback_amount;
    }

    public String getOrderId() {
        return order_id;
    }

    public boolean getFirstPay() {
        return first_pay;
    }

    public String getACK() {
        return ACK;
    }
}
