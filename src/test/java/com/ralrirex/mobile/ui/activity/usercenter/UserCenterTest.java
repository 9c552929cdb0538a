/*
 * Exercises the user center's account page through the real login flow. FloatButtonTest.loginGame
 * signs a fresh server account in, ActivityStackManager.showAccount requests the center, and
 * FloatButtonTest.started gives the intent that Robolectric then builds. The helpers top, view,
 * text and type idle the main looper and act on whatever fragment sits in contentFrame, so each
 * lookup follows the page currently shown. Results are checked through toasts, visible fields and
 * the server's State (passwords, phone codes, sessions). reset runs before and after each test to
 * clear the float button, the static pop references, the server config and TFZ_TYPE, which these
 * tests change.
 */
package com.ralrirex.mobile.ui.activity.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrodex.platform.PlatformInterface;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.config.ServerConfig;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.ui.ActivityStackManager;
import com.ralrirex.mobile.ui.activity.account.AccountFragment;
import com.ralrirex.mobile.ui.activity.bindphone.BindPhoneFragment;
import com.ralrirex.mobile.ui.activity.bindphone.ChangeBindPhoneFragment;
import com.ralrirex.mobile.ui.activity.changepwd.ChangePwdFragment;
import com.ralrirex.mobile.ui.activity.login.LoginActivity;
import com.ralrirex.mobile.ui.floatmenu.FloatButtonTest;
import com.ralrirex.mobile.ui.weight.pop.TfzBindPhonePop;
import com.ralrirex.mobile.ui.weight.pop.TfzRealNamePop;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import tfzserver.SdkRoutes;
import tfzserver.State;

/**
 * Jobs 14 and 9: the user center's account page, change password, bind phone, switch account.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    /**
     * This is the same server state the SDK's requests reach. The tests read issued phone codes,
     * sessions and accounts from it.
     */
    private final State state = Sdk.server().state;
    /**
     * Assigned by openAccountPage, or directly in the bind test. Every view helper reads from it.
     */
    private UserCenterActivity center;

    @Before
    @After
    public void reset() throws Exception {
        FloatButtonTest.forgetFloatButton();
        // The pops keep themselves in static fields that outlive a test's activities, so they are
        // nulled here.
        TfzBindPhonePop.tfzBindPhonePop = null;
        TfzRealNamePop.tfzRealNamePop = null;
        SdkRoutes.resetConfig();
        TfzSDK.getInstance().getSDKParams().put("TFZ_TYPE", "0");
    }

    private State.Account account(String password, String phone) {
        // The nanoTime suffix gives each call a new username. The phone is set straight on the
        // server account, and an empty string is used for no bound phone.
        State.Account account = state.createAccount("uc" + System.nanoTime(), password);
        account.phone = phone;
        return account;
    }

    /** Logs the account in through the game and opens its account page as the float menu does. */
    private Activity openAccountPage(State.Account account) throws Exception {
        Activity game = FloatButtonTest.loginGame(account.username, account.password);
        // showAccount only starts the activity. The test takes the started intent and builds
        // UserCenterActivity itself, as Robolectric does not launch it.
        ActivityStackManager.showAccount();
        center = Robolectric.buildActivity(UserCenterActivity.class, FloatButtonTest.started(UserCenterActivity.class)).setup().get();
        return game;
    }

    private Fragment top() {
        // Idling first lets pending fragment transactions commit, so the lookup sees the page the
        // last click opened.
        shadowOf(Looper.getMainLooper()).idle();
        return center.getSupportFragmentManager().findFragmentById(ResUtil.getId(center, "contentFrame"));
    }

    private View view(String id) {
        return top().getView().findViewById(ResUtil.getId(center, id));
    }

    private String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void type(String id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private void waitToast(String text) throws Exception {
        Sdk.waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private String string(String name) {
        return center.getString(ResUtil.getStringId(center, name));
    }

    @Test
    public void accountPageShowsTheAccountAndChangesThePassword() throws Exception {
        State.Account account = account("old12345", "13812345678");
        openAccountPage(account);
        assertEquals("账号：" + account.username, text("account_info_tv"));
        // The bound phone is masked as its first three digits, six stars and its last two:
        // 13812345678 becomes 138******78.
        assertEquals("138******78", text("phone_bound_tv"));
        assertEquals(string("tfz_str_change_bind_phone1"), text("phone_bound_title_tv"));

        view("change_pwd_ll").performClick();
        assertTrue(top() instanceof ChangePwdFragment);
        type("old_pwd_et", "wrong123");
        type("new_pwd_et", "new12345");
        view("submit_btn").performClick();
        // The message comes from the server's answer. The new-password field keeps its text, so
        // only the old password is retyped next.
        waitToast("原密码错误");
        type("old_pwd_et", "old12345");
        view("submit_btn").performClick();
        waitToast(string("tfz_str_uc_change_pwd_success"));
        // A successful change returns to AccountFragment.
        assertTrue(top() instanceof AccountFragment);
        // the new password logs in, the old one no more
        assertTrue(HttpUtils.getInstance().execute(ServerConfig.BASE_URL,
                ReqMsgUtil.getInstance().login(account.username, "new12345")).getResult().contains("\"status\":0"));
        assertTrue(HttpUtils.getInstance().execute(ServerConfig.BASE_URL,
                ReqMsgUtil.getInstance().login(account.username, "old12345")).getResult().contains("密码错误"));
    }

    /** The prompt after login opens the bind page; the bound phone is stored and shown masked, then changed. */
    @Test
    public void bindPhoneFromThePromptThenChangeIt() throws Exception {
        // The server config flag makes the SDK show the bind-phone pop right after login, for this
        // account with no phone.
        SdkRoutes.config.put("bind_cellphone", "1");
        Activity game = FloatButtonTest.loginGame(account("pw123456", "").username, "pw123456");
        TfzBindPhonePop pop = TfzBindPhonePop.tfzBindPhonePop;
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(ResUtil.getId(game, "bind_btn")).performClick();
        // The pop's button starts UserCenterActivity, and started checks that it was this class
        // that opened.
        center = Robolectric.buildActivity(UserCenterActivity.class, FloatButtonTest.started(UserCenterActivity.class)).setup().get();
        assertTrue(top() instanceof BindPhoneFragment);
        assertEquals(string("tfz_str_binding_phone"), text("title_tv"));

        bind("13900001111");
        // Binding must dismiss the pop and null its static reference.
        assertFalse(pop.isShowing());
        assertNull(TfzBindPhonePop.tfzBindPhonePop);
        assertTrue(SpHelperUtil.getInstance(game).get("is_bind_phone", false));
        assertEquals("13900001111", SpHelperUtil.getInstance(game).get("bind_phone", ""));
        // The same masking applies to the newly bound number: 13900001111 becomes 139******11.
        assertEquals("139******11", text("phone_bound_tv"));
        assertEquals(View.VISIBLE, view("phone_bound_tv").getVisibility());

        // now bound: the row opens the change page; a wrong code is refused
        view("bind_phone_ll").performClick();
        // Once a phone is bound, the same row opens the change page instead of the bind page.
        assertTrue(top() instanceof ChangeBindPhoneFragment);
        type("phone_et", "13700002222");
        // No code was requested for this number, so "000000" must be refused with the code error.
        type("code_et", "000000");
        view("submit_btn").performClick();
        waitToast("验证码错误");
        // bind works on the change page too, because it uses the same field and button ids.
        bind("13700002222");
        assertEquals("137******22", text("phone_bound_tv"));
    }

    /** On the shown bind page: asks the code for the phone, types it, binds; back on the account page. */
    private void bind(String phone) throws Exception {
        type("phone_et", phone);
        view("getcode_btn").performClick();
        // The code is read from the server's phoneCodes map once the get-code request has recorded
        // it.
        Sdk.waitFor("the code", () -> state.phoneCodes.containsKey(phone));
        type("code_et", state.phoneCodes.get(phone));
        view("submit_btn").performClick();
        Sdk.waitFor("the account page", () -> top() instanceof AccountFragment);
        // findByPhone confirms that the server now links the phone to an account.
        assertEquals(phone, state.findByPhone(phone).phone);
    }

    /** Job 9: switch account logs out, tells the game and (TFZ_TYPE 1) opens the login screen again. */
    @Test
    public void switchAccountLogsOutAndOpensLoginPerType() throws Exception {
        // Both types run in one test, so reset does not run between them. Each round makes its own
        // account and opens its own page.
        for (String type : new String[]{"1", "0"}) {
            TfzSDK.getInstance().getSDKParams().put("TFZ_TYPE", type);
            State.Account account = account("pw123456", "");
            openAccountPage(account);
            // The count is read before the click, so exactly one more logout must reach the game.
            int logouts = PlatformInterface.logoutCount;
            view("switch_account_tv").performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(string("tfz_str_switch_account_tips"), shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The wait needs both the game's logout callback and the server session emptied.
            Sdk.waitFor("the logout", () -> PlatformInterface.logoutCount == logouts + 1 && account.session.isEmpty());
            assertTrue(center.isFinishing());
            assertFalse(TfzSDK.getInstance().isLogin());
            // With type "1", started asserts that the next started activity is LoginActivity. With
            // type "0", no activity may start.
            if (type.equals("1")) {
                FloatButtonTest.started(LoginActivity.class);
            } else {
                assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            }
        }
    }
}
