/*
 * Robolectric tests for TfzSDK's aggregate login against the server from Sdk.server(), plus
 * finishActivity with and without an activity stack. setUp initialises the game on a new activity,
 * clears PlatformInterface's last login results, and installs listeners that collect every
 * TfzToken and every raw response. login() sends channel login data and waits until a new token
 * and a new raw response have both arrived beyond the earlier counts, then returns that token.
 */
package com.ralrirex.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galrodex.platform.PlatformInterface;
import com.ralrirex.game.sdk.verify.TfzToken;
import com.ralrirex.mobile.config.ServerConfig;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.testsupport.Sdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import tfzserver.State;
import tfzserver.StubServer;

/** Aggregate login (TfzSDK.onLoginResult) and TfzSDK.finishActivity. */
@RunWith(RobolectricTestRunner.class)
public class AggregateLoginTest {
    private final List<TfzToken> tokens = new ArrayList<TfzToken>();
    private final List<String> raw = new ArrayList<String>();
    private Activity activity;
    private SpHelperUtil sp;

    @Before
    public void setUp() throws Exception {
        Sdk.server();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sp = SpHelperUtil.getInstance(activity);
        Sdk.initGame(activity);
        // These statics would otherwise keep an earlier test's results; clearing them lets
        // assertNull show that no success was reported.
        PlatformInterface.lastLoginSuccess = null;
        PlatformInterface.lastLoginCancel = null;
        TfzSDK sdk = TfzSDK.getInstance();
        sdk.setSDKListener(new TfzSDKListener() {
            public void onExitResult(boolean exit) { }
            public void onInitResult(TfzInitResult result) { }
            public void onAuthResult(TfzToken token) { tokens.add(token); }
            public void onLogout() { }
            public void onPayResult(TfzPayResult result) { }
            public void onResult(int action, String data) { }
        });
        sdk.setAggregationListener(new TfzAggregationListener() {
            public void getOrder(String orderId) { }
            public void login(String rawResponse) { raw.add(rawResponse); }
        });
    }

    private TfzToken login(String loginData) throws Exception {
        final int before = tokens.size();
        TfzSDK.getInstance().onLoginResult(loginData);
        // Both lists must grow, because onAuthResult and the aggregation listener's login are
        // separate deliveries.
        Sdk.waitFor("onAuthResult", () -> tokens.size() > before && raw.size() > before);
        return tokens.get(before);
    }

    @Test
    public void channelUserLogsIn() throws Exception {
        // The server names the account "channel_" followed by the channel_uid, as the lookups
        // below show.
        TfzToken token = login("{\"channel_uid\":\"a1\",\"channel_token\":\"ct\"}");
        List<StubServer.Request> requests = Sdk.server().requests("/sdk/aggregate_login");
        // The last request to the aggregate route must carry the login data that was passed in.
        assertTrue(requests.get(requests.size() - 1).get("login_data").contains("a1"));
        assertTrue(token.isSuc());
        assertTrue(TfzSDK.getInstance().isLogin());
        tfzserver.State.Account account = Sdk.server().state.accounts.get("channel_a1");
        assertEquals(account.token, token.getToken());
        // The uid, the session and the last username are stored in the preferences, and the
        // username is also added to the saved account history.
        assertEquals(account.uid, sp.get("uid", ""));
        assertEquals(account.session, sp.get("session_id", ""));
        assertTrue(sp.getHistory().containsKey("channel_a1"));
        assertEquals("channel_a1", sp.get("last_username", ""));
        assertTrue(raw.get(0).contains(account.token));
        // the game gets the login through its platform
        assertEquals(account.token, PlatformInterface.lastLoginSuccess.getString("token"));
        assertEquals(account.uid, PlatformInterface.lastLoginSuccess.getString("uid"));
        // The platform's success data carries the same timestamp as the token.
        assertEquals(token.getTimestamp(), PlatformInterface.lastLoginSuccess.get("timestamp"));
    }

    @Test
    public void emptyTokenBadStatusAndPayFigures() throws Exception {
        // An empty channel token still gets a user id from the server but is not a success; the
        // platform receives code -4 and no success.
        TfzToken token = login("{\"channel_uid\":\"a2\",\"channel_token\":\"\"}");
        assertFalse(token.isSuc());
        assertEquals(Sdk.server().state.accounts.get("channel_a2").uid, token.getUserID());
        assertEquals("-4", PlatformInterface.lastLoginCancel.getString("code"));
        assertNull(PlatformInterface.lastLoginSuccess);

        // Without channel_uid there is no user id, and a toast is expected as well; the test polls
        // until the toast's text appears.
        token = login("{\"channel_token\":\"ct\"}");
        assertFalse(token.isSuc());
        assertNull(token.getUserID());
        Sdk.waitFor("toast", () -> "登录数据缺少channel_uid".equals(ShadowToast.getTextOfLatestToast()));

        // The local pay figures 50 and 1 meet the server's 30 and 2; afterwards the amount stays
        // 50 and the times become 2, so each figure keeps the larger of the two values.
        sp.put("pay_amount", "50");
        sp.put("pay_times", "1");
        State.Account paid = Sdk.server().state.createAccount("channel_a3", "");
        paid.payAmount = 30;
        paid.payTimes = 2;
        login("{\"channel_uid\":\"a3\",\"channel_token\":\"ct\"}");
        assertEquals("50", sp.get("pay_amount", ""));
        assertEquals("2", sp.get("pay_times", ""));

        // the server can't be reached: the game hears of a failed login all the same
        int told = tokens.size();
        PlatformInterface.lastLoginCancel = null;
        String server = ServerConfig.DEFAULT_URL;
        // DEFAULT_URL points at a closed loopback port so the login request fails; it is restored
        // in finally for later tests.
        ServerConfig.DEFAULT_URL = "http://127.0.0.1:1/";
        try {
            TfzSDK.getInstance().onLoginResult("{\"channel_uid\":\"a4\",\"channel_token\":\"ct\"}");
            Sdk.waitFor("onAuthResult", () -> tokens.size() > told);
        } finally {
            ServerConfig.DEFAULT_URL = server;
        }
        // Even when the server cannot be reached, the login ends in a failed token and the cancel
        // code -4.
        assertFalse(tokens.get(told).isSuc());
        assertEquals("-4", PlatformInterface.lastLoginCancel.getString("code"));
    }

    @Test
    public void finishActivityWithoutStack() {
        TfzSDK sdk = TfzSDK.getInstance();
        // Even with activityStack set to null, finishActivity still finishes the given activity.
        sdk.activityStack = null;
        sdk.finishActivity(activity);
        assertTrue(activity.isFinishing());
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // After addActivity there is a stack again, and finishActivity must both finish the
        // activity and remove it from that stack.
        sdk.addActivity(other);
        sdk.finishActivity(other);
        assertTrue(other.isFinishing());
        assertFalse(sdk.activityStack.contains(other));
    }
}
