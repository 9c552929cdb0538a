package com.ralrirex.mobile.http.api;

import com.ralrirex.mobile.http.Processor.HttpCallResult;

/**
 * Account requests run on the calling (worker) thread.
 */
public class AccountApi {
    // SKELETON: behaviour to be written

    public AccountApi() {
    }

    public HttpCallResult register(String username, String password) {
        return null;
    }

    public HttpCallResult login(String username, String password) {
        return null;
    }
}
