// STAND-IN for Baidu's com.baidu.mobads.action.BaiduAction (the OCPC action-report ad service);
// not part of the SDK. It only records what it is told (init, OAID, privacy status, actions).
package com.baidu.mobads.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the ad service's init, OAID, privacy status and actions in public static fields so an
 * example or a test can read them; its other calls do nothing here.
 */
public class BaiduAction {

    /** One reported action and its parameters (null when none were given). */
    public static class LoggedAction {
        public final String action;
        public final JSONObject params;

        public LoggedAction(String action, JSONObject params) {
            this.action = action;
            this.params = params;
        }

        @Override
        public String toString() {
            return action + (params == null ? "" : " " + params);
        }
    }

    public static boolean initialized;
    public static int appId;
    public static String appKey;
    public static String oaid;
    public static int privacyStatus = -1;
    public static final List<LoggedAction> loggedActions = new ArrayList<LoggedAction>();

    public static void init(Context context, int id, String key) {
        initialized = true;
        appId = id;
        appKey = key;
    }

    public static void setOaid(String value) {
        oaid = value;
    }

    public static void setPrintLog(boolean value) {
    }

    public static void enableClip(boolean value) {
    }

    public static void setActivateInterval(Context context, int days) {
    }

    public static void setPrivacyStatus(int status) {
        privacyStatus = status;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public static void logAction(String action) {
        logAction(action, null);
    }

    public static void logAction(String action, JSONObject params) {
        synchronized (loggedActions) {
            loggedActions.add(new LoggedAction(action, params));
        }
    }

    /** Forgets everything recorded. */
    public static void reset() {
        initialized = false;
        appId = 0;
        appKey = null;
        oaid = null;
        privacyStatus = -1;
        synchronized (loggedActions) {
            loggedActions.clear();
        }
    }
}
