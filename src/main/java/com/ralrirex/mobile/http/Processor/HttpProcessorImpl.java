/*
 * Posts one UTF-8 form body per call and returns an HttpCallResult rather than throwing any
 * Exception. The result holds the HTTP status with the body, or state 0 with the exception's
 * message.
 */
package com.ralrirex.mobile.http.Processor;

import com.ralrirex.mobile.utils.AssetsUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts form bodies with HttpURLConnection. The server's cookies are kept in the default
 * java.net.CookieManager, which the pay page and the web pages read too.
 */
public class HttpProcessorImpl {
    private static final int TIMEOUT = 15000;

    public HttpProcessorImpl() {
        // A cookie store is installed only when the default is not already a CookieManager, so an
        // existing one keeps its cookies. ACCEPT_ALL stores cookies from any host.
        if (!(CookieHandler.getDefault() instanceof CookieManager)) {
            CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        }
    }

    /**
     * Posts body to baseUrl + path (baseUrl ends with "/", path starts with "/").
     */
    public HttpCallResult post(String baseUrl, String path, String body) {
        HttpURLConnection connection = null;
        try {
            // Drops one trailing "/", so base "x/" and path "/login" make "x/login" rather than a
            // double slash.
            String base = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
            connection = (HttpURLConnection) new URL(base + path).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            int state = connection.getResponseCode();
            // Statuses of 400 and up are read from the error stream, which can be null; the body
            // is then "".
            InputStream in = state < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
            return new HttpCallResult(path, state, in == null ? "" : AssetsUtil.read(in));
        } catch (Exception e) {
            // String.valueOf turns a null message into "null", so the result text is never null.
            return new HttpCallResult(path, 0, String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
