package com.ralrirex.mobile.http.Processor;

/**
 * One HTTP exchange: the route asked, the HTTP status (0 when no answer came) and the body, or the
 * error message.
 */
public class HttpCallResult {
    private final String path;
    private final int state;
    private final String result;

    public HttpCallResult(String path, int state, String result) {
        this.path = path;
        this.state = state;
        this.result = result;
    }

    public String getPath() {
        return path;
    }

    public int getState() {
        return state;
    }

    public String getResult() {
        return result;
    }
}
