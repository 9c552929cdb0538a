/*
 * Robolectric tests that drive ThirdPlatform the way the game does, against the server from
 * Sdk.server(). They cover init with and without a reachable server, forwarding of lifecycle calls
 * to TfzActivityCallback, logout, role reporting and pay, and exit. Each test first resets the
 * server's config routes and builds a new visible activity. init() blocks until onInitResult has
 * delivered a code, which the anonymous subclass records before delegating. Role values are set
 * through PlatformInterface's static setters, so each test sets them before sending the messages
 * that read them.
 */
package com.galrodex.thirdPlatform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.galrodex.platform.PlatformInterface;
import com.ralrirex.game.sdk.TfzActivityCallback;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.config.ServerConfig;
import com.ralrirex.mobile.info.ConfigStore;
import com.ralrirex.mobile.info.UserExtraDataStore;
import com.ralrirex.mobile.ui.activity.pay.PayActivity;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.testsupport.Sdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import tfzserver.SdkRoutes;
import tfzserver.State;
import tfzserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Jobs 2, 3, 9, 11 and 12: the game's calls through ThirdPlatform.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPlatformTest {
    private StubServer server;
    private Activity game;
    private final List<Integer> initResults = new ArrayList<Integer>();
    /**
     * The override records each code, and calling super keeps the platform's own handling.
     */
    private final ThirdPlatform platform = new ThirdPlatform() {
        @Override
        public void onInitResult(int resultCode) {
            initResults.add(resultCode);
            super.onInitResult(resultCode);
        }
    };

    @Before
    public void setUp() {
        server = Sdk.server();
        // The config routes are reset so values one test puts into SdkRoutes.config do not reach
        // the next test.
        SdkRoutes.resetConfig();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void init() throws Exception {
        // initWithInstance returns before the result arrives; waitFor polls until the override
        // above has recorded a code.
        platform.initWithInstance(game, null);
        Sdk.waitFor("init result", new Callable<Boolean>() {
            public Boolean call() {
                return !initResults.isEmpty();
            }
        });
    }

    /**
     * Sets every role field through PlatformInterface statics; level and fight value are
     * parameters so tests can pass numeric or non-numeric text.
     */
    private static void setRole(String level, String fight) {
        PlatformInterface.setRoleID("r1");
        PlatformInterface.setLevel(level);
        PlatformInterface.setRoleName("Hero");
        PlatformInterface.setAreaID("s1");
        PlatformInterface.setAreaName("Server 1");
        PlatformInterface.setVipLv("3");
        PlatformInterface.setGameGoldBalance("100");
        PlatformInterface.setRoleCreateTime("1700000000");
        PlatformInterface.setGameUnionName("无");
        PlatformInterface.setFightVal(fight);
    }

    @Test
    public void initStoresTheConfigAndReportsOne() throws Exception {
        // The server's config hands out this notice, which is checked below in both the
        // preferences and ConfigStore.
        SdkRoutes.config.put("notice", "Server opens at 10");
        init();
        assertEquals(Arrays.asList(1), initResults);
        SpHelperUtil sp = SpHelperUtil.getInstance(game);
        assertEquals("Server opens at 10", sp.get("notice", ""));
        assertEquals("Server opens at 10", ConfigStore.getInstance().getConfig().getNotice());
        assertEquals("20,21", sp.get("kid_ban_time", ""));
        assertEquals(ServerConfig.BASE_URL + "page/strategy", sp.get("strategy_url", ""));
        assertEquals(ServerConfig.BASE_URL + "error_page/agreement.html", sp.get("user_protocol", ""));
        assertTrue(sp.get("channel_callback", false));
    }

    @Test
    public void initWithoutServerReportsZero() throws Exception {
        String base = ServerConfig.BASE_URL;
        // Nothing normally listens on loopback port 1, so init's request fails; the result must
        // then be 0, with no config stored.
        ServerConfig.setBaseUrl("http://127.0.0.1:1/");
        try {
            init();
        } finally {
            // The base URL is restored in finally because it is static and the other tests need
            // the server.
            ServerConfig.setBaseUrl(base);
        }
        assertEquals(Arrays.asList(0), initResults);
        assertNull(ConfigStore.getInstance().getConfig());
    }

    @Test
    public void lifecycleReachesActivityCallbacks() throws Exception {
        final List<String> calls = new ArrayList<String>();
        // A dynamic proxy records the name of every TfzActivityCallback method in call order,
        // without a hand-written implementation.
        TfzSDK.getInstance().setActivityCallback((TfzActivityCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{TfzActivityCallback.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getDeclaringClass() == TfzActivityCallback.class) {
                            calls.add(method.getName());
                        }
                        // Object methods are not recorded; equals compares by identity, and every
                        // other call returns null, which is enough for the void callbacks.
                        return method.getName().equals("equals") ? proxy == args[0] : null;
                    }
                }));
        // init is expected to fire onCreate, which is the first entry in the list asserted below.
        init();
        platform.onStart();
        platform.onResume();
        platform.onPause();
        platform.onStop();
        platform.onRestart();
        platform.onNewIntent(new Intent());
        platform.onActivityResult(1, Activity.RESULT_OK, null);
        platform.onConfigurationChanged(new Configuration());
        platform.onSaveInstanceState(new Bundle());
        // Empty arrays are enough here, because the test checks only that the call is forwarded.
        platform.onRequestPermissionsResult(2, new String[0], new int[0]);
        platform.onDestroy();
        assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart",
                "onNewIntent", "onActivityResult", "onConfigurationChanged", "onSaveInstanceState",
                "onRequestPermissionsResult", "onDestroy"), calls);
    }

    @Test
    public void gameLogoutEndsTheSession() throws Exception {
        init();
        // An account with an open session on the server gives the logout a real session to end.
        State.Account account = server.state.createAccount("logout_user", "pw123456");
        final String session = server.state.openSession(account);
        SpHelperUtil.getInstance(game).put("session_id", session);
        TfzSDK.getInstance().setLogin(true);
        // logoutCount is static and shared across tests, so the wait compares against the count
        // read before the call.
        final int before = PlatformInterface.logoutCount;
        platform.GameToPlatformLogout();
        Sdk.waitFor("logout on the server", new Callable<Boolean>() {
            public Boolean call() {
                return PlatformInterface.logoutCount == before + 1 && !server.state.sessions.containsKey(session);
            }
        });
        // After the server ends the session, both the SDK's login flag and the stored session id
        // must be cleared.
        assertFalse(TfzSDK.getInstance().isLogin());
        assertEquals("", SpHelperUtil.getInstance(game).get("session_id", ""));
    }

    @Test
    public void roleDataIsSavedAndSent() throws Exception {
        init();
        // SdkRoutes.roles keeps posts from earlier tests, so counts and indices start from the
        // size read here.
        final int sent = SdkRoutes.roles.size();
        setRole("12", "5000");
        // Six messages are sent but only five role posts are expected, and their data_type values
        // are checked in order below.
        for (int message : new int[]{1, 5, 11, 12, 16, 7}) {
            platform.DealMessage(message, "");
        }
        Sdk.waitFor("five role posts", new Callable<Boolean>() {
            public Boolean call() {
                return SdkRoutes.roles.size() == sent + 5;
            }
        });
        List<String> types = new ArrayList<String>();
        for (int i = sent; i < sent + 5; i++) {
            types.add(SdkRoutes.roles.get(i).get("data_type"));
            assertEquals("12", SdkRoutes.roles.get(i).get("role_level"));
        }
        assertEquals(Arrays.asList("1", "4", "2", "3", "5"), types);
        // The stored extra data keeps type 5, the type of the last of the five posts.
        assertEquals(5, UserExtraDataStore.getInstance().getUserExtraData().getDataType());
        assertTrue(TfzSDK.getInstance().isEnterGame());

        // a non-numeric number stops the submit, and a non-numeric level stops the pay
        setRole("twelve", "strong");
        // With a non-numeric level and fight value, the submit throws NumberFormatException to the
        // caller instead of posting.
        try {
            platform.DealMessage(1, "");
            fail("submitted");
        } catch (NumberFormatException expected) {
        }
        try {
            platform.doSdkPay("g1", "Gems", "o1", 1, 6.0f, "ext");
            fail("paid");
        } catch (NumberFormatException expected) {
        }
        // The failed pay must not have started any activity.
        assertNull(Shadows.shadowOf(game).getNextStartedActivity());
        setRole("12", "5000");
        platform.doSdkPay("g1", "Gems", "o1", 1, 6.0f, "ext");
        assertEquals(PayActivity.class.getName(),
                Shadows.shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        // The pause gives any extra role post time to arrive, before checking that the pay sent
        // none.
        Thread.sleep(300);
        assertEquals(sent + 5, SdkRoutes.roles.size());
    }

    @Test
    public void exitGameReportsExit() throws Exception {
        init();
        // The static flag is cleared so the assertions below see only this exit's report.
        PlatformInterface.exitReported = false;
        assertEquals(1, platform.exitGame());
        assertTrue(PlatformInterface.exitReported);
        assertTrue(PlatformInterface.lastExitResult);
    }
}
