package com.ralrirex.testsupport;

import android.os.Looper;

import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import tfzserver.StubServer;

/**
 * Test helpers: the stand-in server, and waiting for answers that arrive on the main thread.
 */
public final class Sdk {
    private Sdk() {
    }

    public static StubServer server() {
        return StubServer.start();
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }
}
