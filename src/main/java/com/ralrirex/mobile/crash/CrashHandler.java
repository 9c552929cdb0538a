package com.ralrirex.mobile.crash;

/**
 * The SDK's default uncaught-exception handler: keeps the crash for CrashLogUtil to report, then
 * hands it to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler() {
        previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        CrashLogUtil.saveCrash(thread, throwable);
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
