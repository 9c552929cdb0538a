package com.ralrirex.mobile.http;

/**
 * Answers of HttpUtils.post, on the main thread. path is the request's route (such as "/login");
 * onSuccess gets the answer as the requested class (the raw text when none is given), onFailed a
 * message String.
 */
public interface IHttpCallBack {
    <T> void onSuccess(String path, T data);

    <T> void onFailed(String path, T data);
}
