package com.ralrirex.testsupport;

import android.app.Activity;
import android.os.Looper;

import com.galrodex.thirdPlatform.ThirdPlatform;

import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import tfzserver.StubServer;

/**
 * Test helpers: the stand-in server, and waiting for answers that arrive on the main thread.
 */
public final class Sdk {
    /** The result codes the game's last platform got through onPayResult. */
    public static final List<Integer> payResults = new ArrayList<Integer>();

    private Sdk() {
    }

    public static StubServer server() {
        return StubServer.start();
    }

    /**
     * The game inits the SDK through ThirdPlatform on its activity; gives the platform once the
     * game has its init result (the server's config is stored by then, in this test).
     */
    public static ThirdPlatform initGame(Activity game) throws Exception {
        final boolean[] inited = new boolean[1];
        payResults.clear();
        ThirdPlatform platform = new ThirdPlatform() {
            @Override
            public void onInitResult(int resultCode) {
                inited[0] = true;
                super.onInitResult(resultCode);
            }

            @Override
            public void onPayResult(int resultCode) {
                payResults.add(resultCode);
            }
        };
        platform.initWithInstance(game, null);
        waitFor("the init result", () -> inited[0]);
        return platform;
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
