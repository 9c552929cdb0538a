package com.ralrirex.mobile.http.task;

import com.ralrirex.mobile.http.Processor.HttpCallResult;

/**
 * Requests that HttpUtils runs off the main thread; the result's route names the answer.
 */
public interface HttpTask {
    HttpCallResult execute(String url);
}
