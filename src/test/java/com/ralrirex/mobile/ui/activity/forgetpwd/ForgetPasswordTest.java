/*
 * Walks the forgot-password dialog opened from the login screen through its three pager steps
 * against the StubServer, taking the captcha and the phone code from the server's state, and
 * checks that wrong inputs are refused. openForAccount creates the account, binds a phone, opens
 * the dialog and waits for the first captcha image. passStep1 and then passStep2 move the pager
 * forward, so they must run in that order before step 3 is used. The helpers find views through
 * ResUtil ids and take each step from the fragment the adapter holds.
 */
package com.ralrirex.mobile.ui.activity.forgetpwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrirex.mobile.info.DeviceInfo;
import com.ralrirex.mobile.ui.adapter.ForgetPasswordAdapter;
import com.ralrirex.mobile.ui.weight.NoScrollViewPager;
import com.ralrirex.mobile.ui.activity.login.LoginActivity;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.testsupport.Sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import tfzserver.ForgetRoutes;
import tfzserver.State;
import tfzserver.StubServer;

/**
 * The forgot-password dialog opened from the login screen's forget link: the three steps with the
 * captcha and code the stand-in issued, then its refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {
    /**
     * The shared StubServer; its state holds the accounts, phone codes and sessions that the tests
     * read to fill fields and check results.
     */
    private final StubServer server = Sdk.server();
    private FragmentActivity activity;
    /**
     * Set inside openForAccount's wait once the dialog has a view; step and pager both read
     * through it.
     */
    private ForgetFragment dialog;

    @Test
    public void resetFromForgetLinkThenLoginWithNewPassword() throws Exception {
        State.Account account = openForAccount();
        passStep1(account);
        passStep2(account);
        Fragment step3 = step(2);
        // The code the server recorded for the bound phone when passStep2 asked for it.
        type(step3, "code_et", server.state.phoneCodes.get(account.phone));
        type(step3, "password_et", "newpass1");
        click(step3, "comfirm_btn");
        // Passes whether the dialog has been dismissed or only hidden.
        Sdk.waitFor("dialog closed", new Callable<Boolean>() {
            public Boolean call() {
                return dialog.getDialog() == null || !dialog.getDialog().isShowing();
            }
        });
        // The account in the server state now holds the new password.
        assertEquals("newpass1", account.password);

        // Log in on the login screen with the new password
        View login = activity.getWindow().getDecorView();
        ((EditText) login.findViewById(id("username_et"))).setText(account.username);
        ((EditText) login.findViewById(id("password_et"))).setText("newpass1");
        login.findViewById(id("login_btn")).performClick();
        // The anonymous Callable needs a final local, hence the copy.
        final State.Account a = account;
        Sdk.waitFor("login with the new password", new Callable<Boolean>() {
            public Boolean call() {
                // A non-empty session on the account shows that the server accepted the new
                // password.
                return !a.session.isEmpty();
            }
        });
    }

    @Test
    public void refusals() throws Exception {
        State.Account account = openForAccount();
        Fragment step1 = step(0);
        // Empty name, then empty captcha: their strings
        click(step1, "comfirm_btn");
        // The first click has neither a username nor a captcha, and the username is checked first.
        assertEquals(text("tfz_str_username_can_not_be_empty"), ShadowToast.getTextOfLatestToast());
        type(step1, "username_et", account.username);
        click(step1, "comfirm_btn");
        assertEquals(text("tfz_str_verification_code_must_be_filled"), ShadowToast.getTextOfLatestToast());
        // Wrong captcha: the server's refusal, still on step 1
        type(step1, "code_et", "x" + captcha());
        click(step1, "comfirm_btn");
        waitToast("图形验证码错误");
        // Pager index 0 means the dialog never reached step 2.
        assertEquals(0, pager().getCurrentItem());
        // Another captcha: a new image, and the new code is the one that passes
        final ImageView image = (ImageView) step1.getView().findViewById(id("code_iv"));
        // Kept so the wait can compare by identity: any new drawable object counts as a new
        // captcha.
        final Object shown = image.getDrawable();
        click(step1, "next_code_tv");
        Sdk.waitFor("new captcha", new Callable<Boolean>() {
            public Boolean call() {
                return image.getDrawable() != shown;
            }
        });

        // Wrong phone code: refused, the dialog stays and the password is kept
        passStep1(account);
        passStep2(account);
        Fragment step3 = step(2);
        // The leading 0 makes the code one digit too long, so it cannot match.
        type(step3, "code_et", "0" + server.state.phoneCodes.get(account.phone));
        type(step3, "password_et", "other1");
        click(step3, "comfirm_btn");
        waitToast("验证码错误");
        assertTrue(dialog.getDialog().isShowing());
        // Still the password that openForAccount created the account with.
        assertEquals("old123", account.password);
    }

    /** An account with a bound phone, and the dialog opened from the account mode's forget link. */
    private State.Account openForAccount() throws Exception {
        // The nanoTime remainder gives a suffix of up to six digits, e.g. 123456789012 % 1000000 =
        // 789012, giving fg789012.
        String name = "fg" + System.nanoTime() % 1000000;
        State.Account account = server.state.createAccount(name, "old123");
        // Eight digits at most after 139, e.g. 123456789012 % 100000000 = 56789012, giving
        // 13956789012; a smaller remainder gives a shorter number.
        account.phone = "139" + System.nanoTime() % 100000000;
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(id("login_switch_account")).performClick();
        activity.findViewById(id("forget_tv")).performClick();
        Sdk.waitFor("forget dialog", new Callable<Boolean>() {
            public Boolean call() {
                // Scans all fragments on each poll and keeps a ForgetFragment only once its view
                // exists.
                for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                    if (f instanceof ForgetFragment && f.getView() != null) {
                        dialog = (ForgetFragment) f;
                    }
                }
                // Also waits for step 0's view, because every later helper dereferences it.
                return dialog != null && step(0).getView() != null;
            }
        });
        // The captcha loads after the step appears, and captcha() is only valid once it has.
        Sdk.waitFor("captcha image", new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) step(0).getView().findViewById(id("code_iv"))).getDrawable() != null;
            }
        });
        return account;
    }

    private void passStep1(State.Account account) throws Exception {
        Fragment step1 = step(0);
        type(step1, "username_et", account.username);
        // Reads the captcha the server holds for this device.
        type(step1, "code_et", captcha());
        click(step1, "comfirm_btn");
        final State.Account a = account;
        Sdk.waitFor("step 2 with the bound phone", new Callable<Boolean>() {
            public Boolean call() {
                TextView getCode = (TextView) step(1).getView().findViewById(id("get_code_tv"));
                // The get-code label ends with the bound phone, which shows that the server
                // resolved the account by its name.
                return pager().getCurrentItem() == 1 && getCode.getText().toString().endsWith(a.phone);
            }
        });
    }

    private void passStep2(State.Account account) throws Exception {
        // Removing any old code first means the non-null check below proves that this click issued
        // a new one.
        server.state.phoneCodes.remove(account.phone);
        click(step(1), "get_code_tv");
        Sdk.waitFor("step 3", new Callable<Boolean>() {
            public Boolean call() {
                // Waits for both the page index and step 3's view, since the caller types into it
                // next.
                return pager().getCurrentItem() == 2 && step(2).getView() != null;
            }
        });
        assertNotNull(server.state.phoneCodes.get(account.phone));
    }

    private String captcha() {
        // ForgetRoutes keeps captchas by device id; this key is the IMEI that DeviceInfo reports.
        return ForgetRoutes.captchas.get(DeviceInfo.getInstance().getDeviceImei());
    }

    /** The adapter's cached step, the one the pager shows. */
    private Fragment step(int i) {
        return ((ForgetPasswordAdapter) pager().getAdapter()).getItem(i);
    }

    private NoScrollViewPager pager() {
        // The pager sits inside the dialog's own view, so dialog must already be set.
        return (NoScrollViewPager) dialog.getView().findViewById(id("viewpager"));
    }

    private int id(String name) {
        return ResUtil.getId(activity, name);
    }

    private String text(String name) {
        return activity.getString(ResUtil.getStringId(activity, name));
    }

    private void type(Fragment f, String view, String value) {
        ((EditText) f.getView().findViewById(id(view))).setText(value);
    }

    private void click(Fragment f, String view) {
        // performClick is followed by idling the main looper, so handlers posted by the click run
        // before any checks.
        f.getView().findViewById(id(view)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Passes once the latest toast text equals the given text exactly.
     */
    private void waitToast(final String text) throws Exception {
        Sdk.waitFor(text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
