/*
 * Holds the aggregate login answer, with status and message inherited from BaseBean. There are no
 * setters, so the fields are filled only from outside the class, and the getters expose the
 * snake_case fields under camel-case names.
 */
package com.ralrirex.mobile.model;

/**
 * The aggregate login answer: the user, session, token and pay history.
 */
public class AggregationLoginBean extends BaseBean {
    private String username;
    private String uid;
    private String session_id;
    /**
     * Amounts, counts and the timestamp are kept as strings, so any number parsing is up to the
     * caller.
     */
    private String pay_amount;
    private String pay_times;
    private String token;
    private String timestamp;
    private String adult;

    public AggregationLoginBean() {
    }

    public String getUsername() {
        return username;
    }

    public String getUid() {
        return uid;
    }

    public String getSessionId() {
        return session_id;
    }

    public String getPayAmount() {
        return pay_amount;
    }

    public String getPayTimes() {
        return pay_times;
    }

    public String getToken() {
        return token;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getAdult() {
        return adult;
    }
}
