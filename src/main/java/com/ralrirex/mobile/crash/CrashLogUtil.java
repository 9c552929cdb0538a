package com.ralrirex.mobile.crash;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.config.ServerConfig;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.model.BaseBean;
import com.ralrirex.mobile.utils.AssetsUtil;
import com.ralrirex.mobile.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Crash log helpers: stack traces as text, crashes kept as files under the app's files dir
 * ("crash/"), and their upload to the server (/sdk/crash) at the next start.
 */
public class CrashLogUtil {

    public static String getStackTraceString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /** The folder of the kept crash logs. */
    public static File getLogDir() {
        return new File(TfzSDK.getInstance().getApplication().getFilesDir(), "crash");
    }

    /**
     * Writes the crash to a new file of the log folder; failures are only logged.
     */
    public static void saveCrash(Thread thread, Throwable throwable) {
        try {
            File dir = getLogDir();
            dir.mkdirs();
            File file = new File(dir, "crash_" + System.currentTimeMillis() + ".log");
            FileOutputStream out = new FileOutputStream(file);
            out.write(("thread: " + thread.getName() + "\n" + getStackTraceString(throwable)).getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            LogUtil.e("crash not saved: " + e.getMessage());
        }
    }

    /**
     * Posts each kept crash log to the server; a log is deleted once the server took it.
     */
    public static void reportPendingLogs() {
        File[] files = getLogDir().listFiles();
        if (files == null) {
            return;
        }
        for (final File file : files) {
            String log;
            try {
                log = AssetsUtil.read(new FileInputStream(file));
            } catch (Exception e) {
                continue;
            }
            HttpUtils.getInstance().post(ServerConfig.BASE_URL, ReqMsgUtil.getInstance().build("/sdk/crash",
                    "log", log), new IHttpCallBack() {
                @Override
                public <T> void onSuccess(String url, T data) {
                    if (((BaseBean) data).getStatus() == 0) {
                        file.delete();
                    }
                }

                @Override
                public <T> void onFailed(String url, T data) {
                    LogUtil.w("crash log not sent: " + data);
                }
            }, BaseBean.class);
        }
    }
}
