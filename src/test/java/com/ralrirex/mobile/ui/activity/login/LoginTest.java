/*
 * Exercises the login screen that the game's ThirdPlatform.login() starts, in its account, phone,
 * fast-register and history modes, against the StubServer, with typed text and real button clicks.
 * The game's side of each result is read from PlatformInterface.lastLoginSuccess. Each test calls
 * open, which initializes the platform from a plain game activity, waits for the LoginActivity
 * intent and builds that activity from it. setUp clears the last login result and tearDown resets
 * TFZ_NO_REGISTER, because both outlive a single test. A random tag keeps account and device names
 * from colliding in the shared server state.
 */
package com.ralrirex.mobile.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrodex.platform.PlatformInterface;
import com.galrodex.thirdPlatform.ThirdPlatform;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.config.ServerConfig;
import com.ralrirex.mobile.info.ConfigStore;
import com.ralrirex.mobile.info.UserBeanStore;
import com.ralrirex.mobile.model.ConfigBean;
import com.ralrirex.mobile.ui.CommonFragmentDialog;
import com.ralrirex.mobile.utils.AESUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.testsupport.Sdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Random;

import tfzserver.State;
import tfzserver.StubServer;

/**
 * The login screen opened by the game's ThirdPlatform.login(), in its four modes (jobs 4-7),
 * against the stand-in server: typed input, real buttons, the game's PlatformInterface as judge.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final StubServer server = Sdk.server();
    /**
     * Masking with Long.MAX_VALUE clears the sign bit, so the base-36 text never starts with a
     * minus; for example, -1 masks to Long.MAX_VALUE, which prints as 1y2p0ij32e8e7.
     */
    private final String tag = Long.toString(new Random().nextLong() & Long.MAX_VALUE, 36);
    private LoginActivity activity;

    @Before
    public void setUp() {
        // A result left over from an earlier test would make gameLogin return at once.
        PlatformInterface.lastLoginSuccess = null;
    }

    @After
    public void tearDown() {
        // Only noRegisterLogsInFirstDeviceAccount sets it to true; resetting it after every test
        // keeps the others in normal mode.
        TfzSDK.getInstance().getSDKParams().put("TFZ_NO_REGISTER", "false");
    }

    /** Job 4: a registered account typed with its password gives the game its token. */
    @Test
    public void accountLogin() throws Exception {
        State.Account account = server.state.createAccount("acc" + tag, "pw123456");
        open();
        click("login_switch_account");
        type(account.username, "pw123456");
        click("login_btn");
        // Blocks until the game receives its login JSON.
        JSONObject got = gameLogin();
        assertEquals(account.token, got.getString("token"));
        assertEquals(account.uid, got.getString("uid"));
        assertFalse(got.getString("timestamp").isEmpty());
        assertEquals(account.uid, UserBeanStore.getInstance().getUserBean().getUid());
        // On success the login screen finishes itself.
        assertTrue(activity.isFinishing());
        // After login the application has at least one bound service connection.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }

    /** Job 4's refusals: an empty field asks nothing; a wrong password shows the server's message. */
    @Test
    public void accountLoginRefusals() throws Exception {
        State.Account account = server.state.createAccount("bad" + tag, "right123");
        open();
        click("login_switch_account");
        // Request count before the click; an unchanged count afterwards means no login request was
        // sent.
        int asked = server.requests("/login").size();
        type(account.username, "");
        click("login_btn");
        assertEquals(string("tfz_str_login_content_null"), toast());
        assertEquals(asked, server.requests("/login").size());

        type(account.username, "wrong123");
        click("login_btn");
        // The refusal comes from the server, so the test waits for its message rather than idling
        // once.
        Sdk.waitFor("the server's refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The button is enabled again, so the user can retry.
        assertTrue(view("login_btn").isEnabled());
        assertFalse(activity.isFinishing());
        assertNull(PlatformInterface.lastLoginSuccess);
    }

    /** Job 5: phone code, countdown, agreement, wrong then right code; the agreement page. */
    @Test
    public void phoneLogin() throws Exception {
        // nextInt(89999999) gives 0 to 89999998, and adding 10000000 keeps eight digits, so the
        // phone runs from 13910000000 to 13999999998.
        String phone = "139" + (10000000 + new Random().nextInt(89999999));
        open();
        click("login_switch_phone");
        click("getcode_btn");
        assertEquals(string("tfz_str_please_enter_the_phone_number"), toast());

        // In phone mode the username and password fields take the phone and the code.
        type(phone, "");
        TextView codeButton = (TextView) view("getcode_btn");
        CharSequence label = codeButton.getText();
        click("getcode_btn");
        Sdk.waitFor("code sent", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(codeButton.isEnabled());
        // The countdown starts at 60s, and 61 seconds of looper time carry it past the end.
        assertEquals("60s", codeButton.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(codeButton.isEnabled());
        // The original label is back once the countdown ends.
        assertEquals(label, codeButton.getText());

        String code = server.state.phoneCodes.get(phone);
        type(phone, code);
        click("login_btn");
        // The agreement is not yet ticked, so a correct code is still stopped.
        assertEquals(string("tfz_str_register_agreement_tips"), toast());
        click("agreement_tv");
        // The agreement page is looked up in the platform fragment manager under an empty tag.
        CommonFragmentDialog page = (CommonFragmentDialog) activity.getFragmentManager().findFragmentByTag("");
        // The expected URL is the user_protocol preference, or BASE_URL plus
        // error_page/agreement.html when it is absent.
        assertEquals(SpHelperUtil.getInstance(activity).get("user_protocol", ServerConfig.BASE_URL
                + "error_page/agreement.html"), shadowOf((WebView) page.getView()).getLastLoadedUrl());
        click("agreement_cb");
        // Any six-digit code other than the real one: 222222 if the real code is 111111, otherwise
        // 111111.
        type(phone, code.equals("111111") ? "222222" : "111111");
        click("login_btn");
        Sdk.waitFor("wrong code refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(PlatformInterface.lastLoginSuccess);
        type(phone, code);
        click("login_btn");
        JSONObject got = gameLogin();
        // The server created an account for this phone, and the game got that account's uid.
        assertEquals(server.state.findByPhone(phone).uid, got.getString("uid"));
    }

    /** Job 6: random credentials, agreement, simulator ban, register then automatic login. */
    @Test
    public void fastRegister() throws Exception {
        open();
        // the stand-in config's register method ("account") opened the account mode
        click("login_switch_fastregister");
        String name = text("username_et");
        String password = text("password_et");
        // The name is two lowercase letters then digits; the password is two lowercase letters
        // then exactly six digits, e.g. ab123456.
        assertTrue(name.matches("[a-z]{2}[0-9]+") && password.matches("[a-z]{2}[0-9]{6}"));
        click("refresh_iv");
        assertNotEquals(password, text("password_et"));
        // Read again after the refresh; these are the values that must be registered.
        name = text("username_et");
        password = text("password_et");

        int asked = server.requests("/register").size();
        click("login_btn");
        assertEquals(string("tfz_str_register_agreement_tips"), toast());
        click("agreement_cb");
        // ban_sim set to 1, together with the emulator hardware name ranchu, makes the screen
        // treat the device as a simulator.
        ConfigBean.Config config = new ConfigBean.Config();
        config.setBan_sim("1");
        ConfigStore.getInstance().saveConfig(config);
        ShadowBuild.setHardware("ranchu");
        click("login_btn");
        assertEquals(string("tfz_str_the_is_simulator"), toast());
        // The simulator refusal happens before any register request is sent.
        assertEquals(asked, server.requests("/register").size());

        // A non-emulator hardware name lets registration go ahead.
        ShadowBuild.setHardware("phone");
        click("login_btn");
        JSONObject got = gameLogin();
        assertEquals(password, server.state.accounts.get(name).password);
        assertEquals(server.state.accounts.get(name).uid, got.getString("uid"));
        // showedToast searches every toast shown, so a later toast cannot hide this one.
        assertTrue(ShadowToast.showedToast(string("tfz_str_account_password_saved_to_the_phone_album")));
        // The first content insert went to external images: the credentials saved to the album.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
    }

    /** Job 7: local history, then the server's list for this device; a choice fills the fields. */
    @Test
    public void historyAccounts() throws Exception {
        // Sets ANDROID_ID before open so that the screen sees this device id.
        String device = newDevice();
        open();
        click("login_switch_account");
        SpHelperUtil.getInstance(activity).addHistory("local" + tag, "localpw1");
        click("history_iv");
        // The first open lists only the local history entry.
        ListView list = historyList(1);
        assertEquals("local" + tag, ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        list.performItemClick(null, 0, 0);
        assertEquals("local" + tag, text("username_et"));
        assertEquals("localpw1", text("password_et"));

        // An account that the server ties to this device.
        State.Account known = server.state.createAccount("dev" + tag, "devpw123");
        known.devices.add(device);
        click("history_iv");
        // The second open waits for a one-item list, whose first entry here is the server's
        // account.
        list = historyList(1);
        list.performItemClick(null, 0, 0);
        assertEquals(known.username, text("username_et"));
        // The password field holds AESUtil.encrypt of the device id, computed the same way here,
        // not the account's own password.
        assertEquals(AESUtil.encrypt(device, ""), text("password_et"));
        click("login_btn");
        assertEquals(known.uid, gameLogin().getString("uid"));
    }

    /** Job 7, TFZ_NO_REGISTER: inputs locked, the server's first account for this device logs in. */
    @Test
    public void noRegisterLogsInFirstDeviceAccount() throws Exception {
        String device = newDevice();
        State.Account first = server.state.createAccount("first" + tag, "firstpw1");
        first.devices.add(device);
        // A second account on the same device checks that the first one is chosen.
        server.state.createAccount("second" + tag, "secondpw").devices.add(device);
        // Set before open so that the screen reads it when it starts.
        TfzSDK.getInstance().getSDKParams().put("TFZ_NO_REGISTER", "true");
        open();
        assertFalse(view("username_et").isEnabled() || view("password_et").isEnabled());
        Sdk.waitFor("first account filled", () -> first.username.equals(text("username_et")));
        click("login_btn");
        assertEquals(first.uid, gameLogin().getString("uid"));
    }

    // ---- helpers

    /** The game inits the platform and asks for login; the screen it starts is run. */
    private void open() throws Exception {
        // A bare Activity plays the game that hosts the platform.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // the server's config (its register method picks the first mode) is in before the screen opens
        ThirdPlatform platform = Sdk.initGame(game);
        platform.login();
        // A one-element array lets the lambda keep the intent it found.
        Intent[] started = new Intent[1];
        // Each poll pops the next started intent, and only one for LoginActivity ends the wait, so
        // any other intent is consumed and skipped.
        Sdk.waitFor("the login screen started", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null && started[0].getComponent().getClassName()
                .equals(LoginActivity.class.getName()));
        // Built from the intent the platform started, so its extras reach the screen.
        activity = Robolectric.buildActivity(LoginActivity.class, started[0]).setup().get();
        // Waits until the content view has a width before any test touches the views.
        Sdk.waitFor("laid out", () -> view("content_rl").getWidth() > 0);
    }

    private String newDevice() {
        String device = "device" + tag;
        // The tag makes the device id unique, and it is written as Settings.Secure.ANDROID_ID.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, device);
        return device;
    }

    private ListView historyList(int size) throws Exception {
        // The history popup is the most recent popup on the application.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView[] list = new ListView[1];
        // the list shows (its loading ends) once the server's answer is in; until then it holds the last list
        Sdk.waitFor("history listed", () -> pop.isShowing() && (list[0] = find(pop.getContentView())) != null
                && list[0].getVisibility() == View.VISIBLE && list[0].getCount() == size);
        return list[0];
    }

    /**
     * Depth-first search that returns the first ListView, or null; the loop stops as soon as a
     * child yields one.
     */
    private static ListView find(View root) {
        if (root instanceof ListView) {
            return (ListView) root;
        }
        ListView found = null;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; found == null && i < group.getChildCount(); i++) {
                found = find(group.getChildAt(i));
            }
        }
        return found;
    }

    private JSONObject gameLogin() throws Exception {
        // Relies on setUp having cleared the field, so only this test's login can satisfy the
        // wait.
        Sdk.waitFor("the game's login result", () -> PlatformInterface.lastLoginSuccess != null);
        return PlatformInterface.lastLoginSuccess;
    }

    private View view(String id) {
        return activity.findViewById(ResUtil.getId(activity, id));
    }

    private void click(String id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes the username and password fields; phone mode reuses them for the phone and the code.
     */
    private void type(String name, String password) {
        ((EditText) view("username_et")).setText(name);
        ((EditText) view("password_et")).setText(password);
    }

    private String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    private String string(String name) {
        return activity.getString(ResUtil.getStringId(activity, name));
    }

    private String toast() {
        // Idles first so that a toast posted by the last step is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
