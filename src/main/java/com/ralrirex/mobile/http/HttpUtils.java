/*
 * Sends requests through the shared processor given to init, which has to happen before the first
 * request, and turns each raw result into a callback. A message is split into route and body, the
 * processor posts it, and deliver sorts the result into success or failure. Plain messages and
 * tasks share one queue.
 */
package com.ralrirex.mobile.http;

import android.os.Handler;
import android.os.Looper;

import com.ralrirex.mobile.config.ServerConfig;
import com.ralrirex.mobile.http.Processor.HttpCallResult;
import com.ralrirex.mobile.http.Processor.HttpProcessorImpl;
import com.ralrirex.mobile.http.task.HttpTask;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.json.GsonUtil;

import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's requests on a worker thread, one at a time in the order they were posted (so
 * the server sees them in that order), and answers on the main thread. A message from
 * ReqMsgUtil is "route?form-body".
 */
public class HttpUtils {
    private static HttpUtils instance;
    /**
     * Static, so every request uses the processor from the last init call.
     */
    private static HttpProcessorImpl processor;
    /**
     * A single worker thread means a slow request holds back every request queued after it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void init(HttpProcessorImpl httpProcessor) {
        processor = httpProcessor;
    }

    public static synchronized HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    /**
     * Sends a message on this thread and gives the raw result.
     */
    public HttpCallResult execute(String url, String msg) {
        // Only the first "?" splits the message. Values built by ReqMsgUtil are URL-encoded, so a
        // "?" inside a value arrives as %3F and cannot move the split. With no "?", the whole
        // message is the route and the body is empty.
        int split = msg.indexOf('?');
        String path = split < 0 ? msg : msg.substring(0, split);
        String body = split < 0 ? "" : msg.substring(split + 1);
        return processor.post(url, path, body);
    }

    public void post(final String url, final String msg, final IHttpCallBack callBack, final Class<?> respClass) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                deliver(execute(url, msg), callBack, respClass);
            }
        });
    }

    /**
     * Posts a message whose answer is only logged.
     */
    public void post(String url, String msg) {
        post(url, msg, new IHttpCallBack() {
            @Override
            public <T> void onSuccess(String path, T data) {
                LogUtil.i(path + " " + data);
            }

            @Override
            public <T> void onFailed(String path, T data) {
                LogUtil.w(path + " failed " + data);
            }
        }, null);
    }

    public void post(final HttpTask task, final IHttpCallBack callBack, final Class<?> respClass) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // BASE_URL is read when the task runs on the worker thread, so a change made after
                // posting still applies.
                deliver(task.execute(ServerConfig.BASE_URL), callBack, respClass);
            }
        });
    }

    private void deliver(final HttpCallResult result, final IHttpCallBack callBack, final Class<?> respClass) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Every status except 200, other 2xx codes included, counts as a failure. State 0
                // marks an exception in the processor and gets its own message.
                if (result.getState() != HttpURLConnection.HTTP_OK) {
                    callBack.onFailed(result.getPath(), result.getState() == 0 ? "网络连接失败"
                            : "服务器错误 " + result.getState());
                    return;
                }
                // With no class, the raw body text is handed on as it is, as the logging callback
                // of post(url, msg) expects.
                Object data = respClass == null ? result.getResult()
                        : GsonUtil.getInstance().toModel(result.getResult(), respClass);
                if (data == null) {
                    callBack.onFailed(result.getPath(), "服务器返回数据有误");
                } else {
                    callBack.onSuccess(result.getPath(), data);
                }
            }
        });
    }
}
