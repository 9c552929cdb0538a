package com.ralrirex.mobile.http.api;

import com.ralrirex.mobile.config.ServerConfig;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.Processor.HttpCallResult;
import com.ralrirex.mobile.http.ReqMsgUtil;

/**
 * Account requests, run on the calling (worker) thread.
 */
public class AccountApi {

    public AccountApi() {
    }

    /** Creates the account ("/register"). */
    public HttpCallResult register(String username, String password) {
        return HttpUtils.getInstance().execute(ServerConfig.BASE_URL, ReqMsgUtil.getInstance().register(username, password));
    }

    /** Logs the account in ("/login"). */
    public HttpCallResult login(String username, String password) {
        return HttpUtils.getInstance().execute(ServerConfig.BASE_URL, ReqMsgUtil.getInstance().login(username, password));
    }
}
