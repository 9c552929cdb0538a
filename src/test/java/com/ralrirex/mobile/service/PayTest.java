/*
 * Runs the game's pay call through to the stub server. @Before inits the game, creates a stub
 * account with an open session, saves the login and sets the role and area fields the order
 * carries. pay() calls doSdkPay and builds the PayActivity it starts, and order() finds this
 * account's stub order. jump() feeds a URL to the page's WebViewClient, and startedService()
 * builds the PayResultWebSocketService that was started. Result codes reach Sdk.payResults: the
 * tests expect 48 after a handled wallet jump and 33 alone after close.
 */
package com.ralrirex.mobile.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.baidu.mobads.action.BaiduAction;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.thirdPlatform.ThirdPlatform;
import com.ralrirex.game.sdk.connect.TfzConnectSDK;
import com.ralrirex.mobile.model.LoginBean;
import com.ralrirex.mobile.ui.activity.pay.PayActivity;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.testsupport.Sdk;

import org.java_websocket.WebSocket;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import tfzserver.PayRoutes;
import tfzserver.State;
import tfzserver.StubServer;

/**
 * Job 10: the game's pay reaches the pay page, the wallet jump and the pay socket's order notice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PayTest.BrowserWebView.class)
public class PayTest {
    /** The page engine Robolectric lacks: postUrl posts to the server and keeps its cookies. */
    @Implements(WebView.class)
    public static class BrowserWebView extends ShadowWebView {
        @Implementation
        protected void postUrl(String url, byte[] postData) throws Exception {
            // Posts the form body as a real HTTP request and reads and drops the response. The
            // Set-Cookie header is then stored in CookieManager under the same URL.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(postData);
            out.close();
            connection.getInputStream().close();
            CookieManager.getInstance().setCookie(url, connection.getHeaderField("Set-Cookie"));
        }
    }

    /**
     * The shared list of result codes that the game's pay callback received.
     */
    private final List<Integer> results = Sdk.payResults;
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private State.Account account;
    private Activity game;
    private ThirdPlatform platform;

    @Before
    public void loggedInGame() throws Exception {
        server = Sdk.server();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // its answer (the config) lands in this test, not in whichever runs next
        platform = Sdk.initGame(game);
        // The nanoTime suffix makes the account unique, so order() finds only this test's order
        // among all recorded ones.
        account = server.state.createAccount("payer" + System.nanoTime(), "pw123456");
        LoginBean.UserBean user = new LoginBean.UserBean();
        user.setUsername(account.username);
        user.setUid(account.uid);
        user.setSession_id(server.state.openSession(account));
        user.setToken(account.token);
        user.setWs_port(String.valueOf(StubServer.WS_PORT));
        TfzConnectSDK.getInstance().saveLoginData(user, null);
        sp().put("last_username", account.username);
        // These values must come back in the order as role_id, role_name and server_id.
        PlatformInterface.setRoleID("r7");
        PlatformInterface.setLevel("12");
        PlatformInterface.setRoleName("Hero");
        PlatformInterface.setAreaID("s3");
        PlatformInterface.setAreaName("Area 3");
        PlatformInterface.setVipLv("2");
    }

    private SpHelperUtil sp() {
        return SpHelperUtil.getInstance(app);
    }

    /** The game pays; gives the pay screen it opens. */
    private PayActivity pay() {
        // Price 6.0 reaches the order as the string 6.0. The intent this starts is then turned
        // into a live PayActivity.
        platform.doSdkPay("g1", "60 gems", "c1", 1, 6.0f, "ext-1");
        Intent intent = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    private PayRoutes.Order order() {
        for (PayRoutes.Order order : PayRoutes.orders.values()) {
            if (account.username.equals(order.params.get("username"))) {
                return order;
            }
        }
        throw new AssertionError("no order for " + account.username);
    }

    /** The page jumps to url as its link would; true when the pay screen handled it. */
    private boolean jump(PayActivity pay, String url) {
        WebView web = (WebView) pay.findViewById(ResUtil.getId(pay, "tfz_pay_web"));
        // Calls shouldOverrideUrlLoading directly, then idles the main looper so that the toasts
        // and finishing it posted have run.
        boolean handled = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    private PayResultWebSocketService startedService() {
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if (intent.getComponent().getClassName().equals(PayResultWebSocketService.class.getName())) {
                // A started intent alone runs nothing under Robolectric, so an instance is built
                // from it and onStartCommand is run.
                return Robolectric.buildService(PayResultWebSocketService.class, intent).create().startCommand(0, 1).get();
            }
        }
        throw new AssertionError("the pay result service was not started");
    }

    private List<String> paySockets() {
        return server.sockets.open("/pay/order/socket_connect?session_id=" + account.session);
    }

    /** The PURCHASE the ad plugin reported. */
    public static BaiduAction.LoggedAction purchase() {
        for (BaiduAction.LoggedAction action : BaiduAction.loggedActions) {
            if (action.action.equals("PURCHASE")) {
                return action;
            }
        }
        throw new AssertionError("no PURCHASE in " + BaiduAction.loggedActions);
    }

    @Test
    public void payFromGameReachesThePayPageAndThePaidNoticeIsRecorded() throws Exception {
        PayActivity pay = pay();
        Map<String, String> sent = order().params;
        assertEquals("6.0", sent.get("price"));
        assertEquals("60 gems", sent.get("product_name"));
        assertEquals("ext-1", sent.get("extension"));
        assertEquals("s3", sent.get("server_id"));
        assertEquals("r7", sent.get("role_id"));
        assertEquals("Hero", sent.get("role_name"));
        assertFalse(order().paid);

        // A wallet scheme link is handled: the pay screen finishes, a VIEW intent is started, 48
        // is reported and the order id is saved in the preferences.
        assertTrue(jump(pay, "weixin://wap/pay?order_id=" + order().id));
        assertTrue(pay.isFinishing());
        assertEquals(Intent.ACTION_VIEW, shadowOf(game).getNextStartedActivity().getAction());
        assertTrue(results.contains(48));
        assertEquals(order().id, sp().get("order_id", ""));

        startedService();
        Sdk.waitFor("the pay socket", () -> paySockets().size() == 1);
        // The pay socket URL holds the session id, which must not be logged.
        assertFalse(ConnectSocketTest.logged(account.session));
        BaiduAction.reset();
        // After the stub marks the order paid, the notice must give pay_times 1, pay_amount 6.0,
        // the order in order_record, a closed socket and a PURCHASE of 600 cents.
        assertEquals(1, PayRoutes.markPaid(order().id));
        Sdk.waitFor("the order recorded", () -> sp().get("pay_times", "0").equals("1"));
        assertEquals("6.0", sp().get("pay_amount", "0"));
        assertTrue(sp().get("order_record", "").contains(order().id));
        Sdk.waitFor("the pay socket closed", () -> paySockets().isEmpty());
        assertEquals(600.0, purchase().params.getDouble("purchase_money"), 0.01);
    }

    @Test
    public void unpaidOrderIsNotRecordedAndTheSocketReconnectsWithTheOrderId() throws Exception {
        PayActivity pay = pay();
        assertTrue(jump(pay, "alipays://platformapi/startApp?order_id=" + order().id));
        PayResultWebSocketService service = startedService();
        Sdk.waitFor("the pay socket", () -> paySockets().size() == 1);
        // The first connect carries no order_id; only the reconnect adds it.
        assertFalse(paySockets().get(0).contains("order_id"));

        // the connection drops; the next heartbeat connects again, now with the saved order id
        for (Map.Entry<WebSocket, String> socket : server.sockets.connections.entrySet()) {
            if (socket.getValue().startsWith("/pay/order/socket_connect?session_id=" + account.session)) {
                // Closing from the server's side makes the client see a dropped connection.
                socket.getKey().close();
            }
        }
        // seen by both ends: the server lists a connection until its own close is done
        Sdk.waitFor("the drop seen", () -> service.socketClient.isClosed() && paySockets().isEmpty());
        // Ten seconds of main-looper time let the heartbeat run and connect again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Sdk.waitFor("the reconnect", () -> paySockets().size() == 1);
        assertTrue(paySockets().get(0).endsWith("&order_id=" + order().id));
        assertFalse(order().paid);
        // No paid notice came, so nothing is counted or recorded.
        assertEquals("0", sp().get("pay_times", "0"));
        assertEquals("", sp().get("order_record", ""));
    }

    @Test
    public void jumpWithoutWalletAppStaysOnPageAndCloseCancels() throws Exception {
        // With checkActivities on, starting an activity that nothing resolves fails, as when no
        // wallet app is installed.
        shadowOf(app).checkActivities(true);
        PayActivity pay = pay();
        // Each wallet jump then fails with its own toast and is not handled. A plain https link is
        // not handled either, and 48 is never reported.
        assertFalse(jump(pay, "weixin://wap/pay?order_id=" + order().id));
        assertEquals(pay.getString(ResUtil.getStringId(pay, "tfz_str_you_have_not_installed_weChat")),
                ShadowToast.getTextOfLatestToast());
        assertFalse(jump(pay, "alipays://platformapi/startApp?order_id=" + order().id));
        assertEquals(pay.getString(ResUtil.getStringId(pay, "tfz_str_you_have_not_installed_alipay")),
                ShadowToast.getTextOfLatestToast());
        assertFalse(jump(pay, "https://example.com/help"));
        assertFalse(pay.isFinishing());
        assertFalse(results.contains(48));

        // The close button reports 33 as the only result and finishes the screen.
        pay.findViewById(ResUtil.getId(pay, "tfz_pay_close")).performClick();
        assertEquals(Collections.singletonList(33), results);
        assertTrue(pay.isFinishing());
    }
}
