package com.ralrirex.mobile.model;

/**
 * What every server answer carries: status 0 (or 200 for the web page's calls) on success, and a
 * message.
 */
public class BaseBean {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }
}
