/*
 * Drives the example game through one full session and prints what it observes. A test server is
 * started with one account and the game activity is built; then init, login through the SDK login
 * screen, five role messages, a pay request, logout and exit run in that order. Results are read
 * from static fields of PlatformInterface, SdkRoutes.roles, the log and the activities the game
 * starts. SDK work finishes on the main looper, so each step idles the looper or polls through
 * waitFor before it reads a result.
 */
package com.galrodex.example;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.baidu.mobads.action.BaiduAction;
import com.galrodex.platform.PlatformInterface;
import com.ralrirex.mobile.ui.activity.login.LoginActivity;
import com.ralrirex.mobile.utils.ResUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

import tfzserver.SdkRoutes;
import tfzserver.StubServer;

/**
 * Runs the example game under Robolectric against the stand-in server and prints what the game
 * receives (`mvn -B -Pexample test`).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRunner {
    /**
     * The account is created on the server before the login screen is filled with the same pair,
     * so the login can succeed.
     */
    private static final String USER = "player01";
    private static final String PASSWORD = "secret01";

    @Test
    public void play() throws Exception {
        StubServer server = StubServer.start();
        server.state.createAccount(USER, PASSWORD);
        // setup() runs create, start and resume, so the platform's init starts here; its
        // completion is seen only through the log.
        final GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        waitFor("init", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowLog.getLogsForTag("350").size() > 0;
            }
        });
        say("init: " + ShadowLog.getLogsForTag("350").get(0).msg);

        game.login();
        idle();
        // game.login() starts LoginActivity; the looper is idled first so the start is recorded,
        // and the recorded intent is then used to build the screen.
        Intent loginIntent = Shadows.shadowOf(game).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        ((RadioGroup) find(login, "login_switch_rg")).check(ResUtil.getId(login, "login_switch_account"));
        ((EditText) find(login, "username_et")).setText(USER);
        ((EditText) find(login, "password_et")).setText(PASSWORD);
        find(login, "login_btn").performClick();
        waitFor("login", new Callable<Boolean>() {
            public Boolean call() {
                // Either outcome ends the wait, so a failed login is printed instead of timing
                // out.
                return PlatformInterface.lastLoginSuccess != null || PlatformInterface.lastLoginCancel != null;
            }
        });
        say("login success: " + PlatformInterface.lastLoginSuccess + ", cancel: " + PlatformInterface.lastLoginCancel);

        game.playRole();
        waitFor("role data", new Callable<Boolean>() {
            public Boolean call() {
                // Five matches the five message codes that playRole sends.
                return SdkRoutes.roles.size() == 5;
            }
        });
        StringBuilder types = new StringBuilder();
        for (java.util.Map<String, String> role : SdkRoutes.roles) {
            types.append(role.get("data_type")).append(' ');
        }
        say("role data sent to the server, types: " + types.toString().trim());

        game.buyGems();
        idle();
        Intent pay = Shadows.shadowOf(game).getNextStartedActivity();
        // getNextStartedActivity returns null when no activity was started, and that case is
        // printed as none.
        say("pay screen opened: " + (pay == null ? "none" : pay.getComponent().getShortClassName()));

        game.logout();
        waitFor("logout", new Callable<Boolean>() {
            public Boolean call() {
                return PlatformInterface.logoutCount > 0;
            }
        });
        say("logouts reported to the game: " + PlatformInterface.logoutCount);

        say("exitGame returned " + game.exit() + ", exit reported: " + PlatformInterface.exitReported
                + " (" + PlatformInterface.lastExitResult + ")");
        say("ad service actions: " + BaiduAction.loggedActions);
    }

    private static View find(LoginActivity activity, String id) {
        return activity.findViewById(ResUtil.getId(activity, id));
    }

    private static void say(String line) {
        System.out.println("[game] " + line);
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls the condition every 20 ms for up to 10000 ms, idling the main looper on each pass so
     * that posted callbacks can run. A condition that is already true returns at once without
     * idling, and a timeout throws an AssertionError such as "the game got no login".
     */
    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the game got no " + what);
            }
            idle();
            Thread.sleep(20);
        }
    }
}
