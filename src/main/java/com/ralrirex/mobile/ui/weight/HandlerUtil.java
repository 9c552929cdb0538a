package com.ralrirex.mobile.ui.weight;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A main-thread Handler that passes its messages to a callback.
 */
public class HandlerUtil {
    /**
     * Receives the handler's messages.
     */
    public interface BaseHandlerCallBack {
        void handleMessageBack(Message msg);
    }

    /**
     * Passes every message to its callback.
     */
    public static class BaseHandler extends Handler {
        private final BaseHandlerCallBack callBack;

        public BaseHandler(BaseHandlerCallBack callBack) {
            super(Looper.getMainLooper());
            this.callBack = callBack;
        }

        @Override
        public void handleMessage(Message msg) {
            if (callBack != null) {
                callBack.handleMessageBack(msg);
            }
        }
    }
}
