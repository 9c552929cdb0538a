/*
 * Drives real-name verification end to end under Robolectric. The first test seeds an account and
 * a session in the server's state and in the preferences store, then opens UserCenterActivity on
 * its account page. It fills the RealNameFragment fields through submit, which first calls
 * openPage whenever page finds no such fragment. Sdk.waitFor runs the main looper until the
 * asynchronous answer has updated the preferences, the user bean, the server account and the
 * listener's list. The second test calls RealNamePresenter's isAdult and its private maskName
 * directly, building ids with birthDays so the age boundary moves with today's date.
 */
package com.ralrirex.mobile.ui.activity.realname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.connect.TfzConnectSDK;
import com.ralrirex.mobile.info.UserBeanStore;
import com.ralrirex.mobile.model.LoginBean;
import com.ralrirex.mobile.ui.activity.usercenter.UserCenterActivity;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.testsupport.Sdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tfzserver.State;

/**
 * Real-name verification from the account page's real-name row (RealNameFragment, RealNamePresenter,
 * the stand-in's /user/certification), then the age and name-masking rules.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    /**
     * Set only by the first test. page, field and text all read from it, so they work only after
     * the activity has been built.
     */
    private UserCenterActivity activity;

    @Test
    public void verifyFromTheAccountPage() throws Exception {
        // System.nanoTime makes the username differ on each run, so every run starts from a new,
        // unverified account.
        State.Account account = Sdk.server().state.createAccount("rn" + System.nanoTime(), "pw123456");
        SpHelperUtil sp = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication());
        sp.put("session_id", Sdk.server().state.openSession(account));
        sp.put("uid", account.uid);
        // An empty stored id leaves the page open for input. The waits below then poll this key
        // until the submitted id appears in it.
        sp.put("id_card", "");
        LoginBean.UserBean user = new LoginBean.UserBean();
        UserBeanStore.getInstance().saveUserBean(user);
        final List<String> told = new ArrayList<>();
        // Each callback is recorded as ok, a space, then the JSON. The checks strip the leading
        // "true " before parsing, so entry 0 is the adult result and entry 1 is the minor result.
        TfzConnectSDK.mRealNameListener = (ok, json) -> told.add(ok + " " + json);
        activity = Robolectric.buildActivity(UserCenterActivity.class,
                new Intent().putExtra("page", UserCenterActivity.PAGE_ACCOUNT)).setup().get();

        // Empty name, then empty id: their strings
        submit("", "");
        // With both fields empty, only the name message is expected, so the name is checked before
        // the id.
        assertEquals(text("tfz_str_please_enter_your_real_name"), ShadowToast.getTextOfLatestToast());
        submit("张三", "");
        assertEquals(text("tfz_str_please_enter_the_eighteen_digit_id_number"), ShadowToast.getTextOfLatestToast());

        // An adult: masked name and id stored, adult "1", user updated, page closed, listener told
        String adultId = "110101" + birth(-19) + "1234";
        submit("张三", adultId);
        // The wait ends once the id is stored and page finds no RealNameFragment, meaning the page
        // has closed.
        Sdk.waitFor("certified", () -> adultId.equals(sp.get("id_card", "")) && page() == null);
        // Locally the name is kept masked, with two characters becoming the first plus one star.
        // The server account still gets the full name.
        assertEquals("张*", sp.get("name", ""));
        assertEquals("1", sp.get("adult", ""));
        assertEquals("1", UserBeanStore.getInstance().getUserBean().getAdult());
        assertEquals("张三", account.name);
        assertEquals("1", account.adult);
        JSONObject result = new JSONObject(told.get(0).substring("true ".length()));
        assertEquals("1", result.getString("adult"));
        assertEquals(account.uid, result.getString("uid"));

        // Opened again the fields are locked on the stored values; a minor (cleared id) gets "0"
        openPage();
        assertFalse(field("real_name_et").isFocusable());
        // The expected text is the stored id formatted into the tfz_str_id_card resource, so the
        // locked field shows that formatted value.
        assertEquals(activity.getString(ResUtil.getStringId(activity, "tfz_str_id_card"), adultId),
                field("idcard_et").getText().toString());
        // The stored id is cleared before going back, so the next openPage in submit finds no
        // stored id and accepts new input.
        sp.put("id_card", "");
        activity.onBackPressed();
        // A birth date ten years ago must give adult "0" everywhere that "1" was stored for the
        // adult.
        String minorId = "110101" + birth(-10) + "4321";
        submit("李四", minorId);
        Sdk.waitFor("certified as a minor", () -> minorId.equals(sp.get("id_card", "")));
        assertEquals("0", sp.get("adult", ""));
        assertEquals("0", UserBeanStore.getInstance().getUserBean().getAdult());
        assertEquals("0", new JSONObject(told.get(1).substring("true ".length())).getString("adult"));
        TfzConnectSDK.mRealNameListener = null;
    }

    @Test
    public void adultFromTheBirthDateAndNamesMasked() throws Exception {
        // The fragment is never attached; only the presenter's pure checks are used.
        RealNamePresenter presenter = new RealNamePresenter(new RealNameFragment());
        // Adult from the 18th birthday on
        assertTrue(presenter.isAdult("110101" + birth(-18) + "1234"));
        assertTrue(presenter.isAdult("110101" + birthDays(-18, -1) + "1234"));
        assertFalse(presenter.isAdult("110101" + birthDays(-18, 1) + "1234"));

        // maskName is private, so it is reached by reflection.
        Method mask = RealNamePresenter.class.getDeclaredMethod("maskName", String.class);
        mask.setAccessible(true);
        assertEquals("A", mask.invoke(presenter, "A"));
        assertEquals("张*", mask.invoke(presenter, "张三"));
        // One character stays as it is. With four characters, the first and last are kept and the
        // two between become stars.
        assertEquals("欧**锋", mask.invoke(presenter, "欧阳修锋"));
    }

    /** Opens the real-name page from the account page's row and gives it. */
    private RealNameFragment openPage() throws Exception {
        activity.findViewById(ResUtil.getId(activity, "real_name_ll")).performClick();
        Sdk.waitFor("real-name page", () -> page() != null && page().getView() != null);
        return page();
    }

    private RealNameFragment page() {
        // All fragments of the support manager are scanned by type, not looked up by id. It
        // returns null once the page has been closed.
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof RealNameFragment) {
                return (RealNameFragment) f;
            }
        }
        return null;
    }

    private void submit(String name, String idCard) throws Exception {
        if (page() == null) {
            openPage();
        }
        field("real_name_et").setText(name);
        field("idcard_et").setText(idCard);
        page().getView().findViewById(ResUtil.getId(activity, "submit_btn")).performClick();
        // The condition is always true, so this idles the main looper once, letting the toasts and
        // posted work from the click run before the checks.
        Sdk.waitFor("idle", () -> true);
    }

    private EditText field(String name) {
        return (EditText) page().getView().findViewById(ResUtil.getId(activity, name));
    }

    private String text(String name) {
        return activity.getString(ResUtil.getStringId(activity, name));
    }

    private static String birth(int years) {
        return birthDays(years, 0);
    }

    /** yyyyMMdd of today moved by the years and days. */
    private static String birthDays(int years, int days) {
        Calendar c = Calendar.getInstance();
        // The years are added before the days. For example, (-18, -1) gives the day before the
        // date eighteen years ago, formatted as an 8-digit yyyyMMdd.
        c.add(Calendar.YEAR, years);
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
    }
}
