/*
 * Drives TfzConnectSocketService against the stub server's WebSocket side. Each test starts from a
 * minor's user bean made in @Before. bind() inits the game, saves the login so the SDK binds the
 * service, and builds the service from the same kind of intent; login() then waits for one open
 * socket at the session's path and a queued heartbeat. Tests push JSON messages through send(),
 * and paidOrder() acts as a barrier because messages are handled in order. SdkRoutes config
 * changes are undone after each test.
 */
package com.ralrirex.mobile.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.Button;

import com.baidu.mobads.action.BaiduAction;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.connect.TfzConnectSDK;
import com.ralrirex.mobile.info.DeviceInfo;
import com.ralrirex.mobile.info.UserBeanStore;
import com.ralrirex.mobile.model.LoginBean;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.testsupport.Sdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import tfzserver.SdkRoutes;
import tfzserver.StubServer;

/**
 * Job 18: the anti-addiction socket bound at login, and what the server's messages make it do.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectSocketTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private LoginBean.UserBean user;
    /**
     * The path and query under which the service's socket connects for this session; open() lists
     * the full resource of every open connection at it.
     */
    private String socket;
    /**
     * Counts paid orders so that each gets a new id: K1, K2 and so on.
     */
    private int orders;

    @Before
    public void minor() throws Exception {
        server = Sdk.server();
        // Turns on force_adult_verify; bind() checks that the init stored it.
        SdkRoutes.config.put("force_adult_verify", "1");
        user = new LoginBean.UserBean();
        // The nanoTime suffix gives each test its own user name and session, so sockets and
        // records from other tests do not match.
        user.setUsername("kid" + System.nanoTime());
        user.setUid("u1");
        user.setSession_id(user.getUsername() + "-session");
        user.setWs_port(String.valueOf(StubServer.WS_PORT));
        user.setAdult("0");
        user.setId_card("110101201001011234");
        socket = "/sdk/socket_connect?session_id=" + user.getSessionId();
    }

    @After
    public void defaultConfig() {
        SdkRoutes.resetConfig();
    }

    private SpHelperUtil sp() {
        return SpHelperUtil.getInstance(app);
    }

    /**
     * The game inits (the server's config is stored) and the user logs in, which binds the
     * service; gives the service once its socket is open.
     */
    private TfzConnectSocketService login() throws Exception {
        TfzConnectSocketService service = bind();
        Sdk.waitFor("the socket", () -> open().size() == 1);
        Sdk.waitFor("the heartbeat", () -> service.handler.hasCallbacks(service.heartbeatRunnable));
        return service;
    }

    private TfzConnectSocketService bind() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Sdk.initGame(game);
        assertEquals("1", sp().get("force_adult_verify", ""));
        TfzConnectSDK.getInstance().saveLoginData(user, null);
        // saveLoginData must have bound the SDK's service connection. The service instance is then
        // built by hand from an intent with the startForeground extra.
        assertTrue(shadowOf(app).getBoundServiceConnections().contains(TfzSDK.getInstance().getServiceConnection()));
        Intent bound = new Intent(app, TfzConnectSocketService.class).putExtra("startForeground", true);
        return Robolectric.buildService(TfzConnectSocketService.class, bound).create().bind().get();
    }

    /** Whether a log line holds the text. */
    static boolean logged(String text) {
        // Scans every Robolectric log line. It is used to check that the session id is never
        // logged and to spot a socket error.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private List<String> open() {
        return server.sockets.open(socket);
    }

    private void send(String message) {
        // The message must reach exactly one open connection at the path, so a missing or doubled
        // socket fails here.
        assertEquals(1, server.sockets.send(socket, message));
    }

    private String onlineToday(int hour) {
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, hour);
        // The timestamp is in seconds: today at the given hour, keeping the current minutes and
        // seconds.
        return "{\"type\":\"online_today\",\"timestamp\":" + at.getTimeInMillis() / 1000 + "}";
    }

    /**
     * Sends a paid order notice and waits until it is recorded; messages are handled in order, so
     * the ones sent before it are done by then.
     */
    private void paidOrder() throws Exception {
        final String id = "K" + ++orders;
        send("{\"event\":\"order_notify\",\"order_id\":\"" + id + "\",\"amount\":\"6\",\"callback_amount\":\"6\","
                + "\"result\":\"1\",\"username\":\"" + user.getUsername() + "\",\"first_pay\":true}");
        Sdk.waitFor("order " + id, () -> sp().get("order_record", "").contains("\"" + id + "\""));
        // Idling the main looper then runs UI work that the earlier messages posted, such as
        // showing the tip.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean tipShowing(TfzConnectSocketService service) {
        // Each step is checked for null, so no dialog, or one not yet built, counts as not
        // showing.
        return service.tipsDialog != null && service.tipsDialog.getDialog() != null
                && service.tipsDialog.getDialog().isShowing();
    }

    @Test
    public void loginConnectsAndTheNonAgeTipExitsTheApp() throws Exception {
        final TfzConnectSocketService service = login();
        String resource = open().get(0);
        // The socket URL carries game id 1001 and ends with the URL-encoded device IMEI.
        assertTrue(resource.contains("&game_id=1001&"));
        assertTrue(resource.endsWith("&device_imei=" + URLEncoder.encode(DeviceInfo.getInstance().getDeviceImei(), "UTF-8")));
        // The session id is in the socket URL but must not appear in any log line.
        assertFalse(logged(user.getSessionId()));

        // Hour 10 on a plain day shows the tip to this minor. Its button is labelled
        // tfz_str_quit_str and, when clicked, kills the process and closes the socket.
        send(onlineToday(10));
        Sdk.waitFor("the non-age tip", () -> tipShowing(service));
        Button quit = (Button) service.tipsDialog.getDialog().findViewById(ResUtil.getId(app, "tfz_tips_btn"));
        assertEquals(app.getString(ResUtil.getStringId(app, "tfz_str_quit_str")), quit.getText().toString());
        quit.performClick();
        Sdk.waitFor("the exit", () -> ShadowProcess.wasKilled(Process.myPid()));
        Sdk.waitFor("the socket closed", () -> open().isEmpty());
    }

    @Test
    public void tipOnlyForMinorsWithIdOnHolidaysInBanHoursAndOrderNoticesRecorded() throws Exception {
        // With is_holiday on, three cases get no tip: an adult at 20, a minor with no id card at
        // 20, and a minor with a stored id card at 10. The fourth, at 21, gets the tip.
        SdkRoutes.config.put("is_holiday", "1");
        user.setAdult("1");
        TfzConnectSocketService service = login();
        // Clears BaiduAction so that purchase() finds a PURCHASE from these order notices.
        BaiduAction.reset();
        send(onlineToday(20));
        paidOrder();
        assertNull(service.tipsDialog);

        user.setAdult("0");
        user.setId_card(null);
        TfzConnectSDK.getInstance().saveLoginData(user, null);
        send(onlineToday(20));
        paidOrder();
        assertNull(service.tipsDialog);

        // The id card now comes from the preferences, while the user bean still has none.
        sp().put("id_card", "110101201001011234");
        send(onlineToday(10));
        paidOrder();
        assertNull(service.tipsDialog);

        send(onlineToday(21));
        Sdk.waitFor("the non-age tip", () -> tipShowing(service));
        // Three paid notices of amount 6 give pay_times 3 and pay_amount 18.0. The PURCHASE found
        // is one amount of 6, reported in cents as 600.
        assertEquals("3", sp().get("pay_times", "0"));
        assertEquals("18.0", sp().get("pay_amount", "0"));
        assertEquals(600.0, PayTest.purchase().params.getDouble("purchase_money"), 0.01);
    }

    @Test
    public void closeWithTimeoutReconnectsAndWithoutExits() throws Exception {
        TfzConnectSocketService service = login();
        // A close with timeout true closes the socket. Ten seconds of main-looper time let the
        // heartbeat open a new one, and the process is not killed.
        send("{\"event\":\"close\",\"timeout\":true}");
        Sdk.waitFor("the socket closed", () -> open().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Sdk.waitFor("the reconnect", () -> open().size() == 1);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // A close without timeout kills the process, closes the socket and removes the heartbeat.
        send("{\"event\":\"close\"}");
        Sdk.waitFor("the exit", () -> ShadowProcess.wasKilled(Process.myPid()));
        Sdk.waitFor("the socket closed", () -> open().isEmpty());
        assertFalse(service.handler.hasCallbacks(service.heartbeatRunnable));
    }

    /** A first connect that fails (nothing listens on the port given) is tried again by the heartbeat. */
    @Test
    public void failedFirstConnectIsTriedAgain() throws Exception {
        // Nothing listens on port 1, so the first connect fails and logs socket error. Saving the
        // right port into UserBeanStore lets the heartbeat's retry reach the stub.
        user.setWs_port("1");
        bind();
        Sdk.waitFor("the failed connect", () -> logged("socket error"));
        user.setWs_port(String.valueOf(StubServer.WS_PORT));
        UserBeanStore.getInstance().saveUserBean(user);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Sdk.waitFor("the reconnect", () -> open().size() == 1);
    }
}
