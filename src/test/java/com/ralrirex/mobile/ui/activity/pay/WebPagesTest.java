/*
 * Checks the gift bag web page and the JavaScript bridge it registers. login seeds a StubServer
 * session as both a cookie and a preference, openGiftBag attaches GiftBagFragment to a bare
 * FragmentActivity and returns the bridge from its WebView, and claim passes a red packet to the
 * bridge and confirms its dialog. The tests check the cookie the page gets, the result and refusal
 * of a claim, the reload after each outcome, and the two ways the bridge's logout behaves.
 */
package com.ralrirex.mobile.ui.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.CookieManager;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.config.ServerConfig;
import com.ralrirex.mobile.ui.activity.giftbag.GiftBagFragment;
import com.ralrirex.mobile.ui.activity.login.LoginActivity;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;
import com.ralrirex.testsupport.Sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.CookieHandler;
import java.net.URI;
import java.util.Collections;

import tfzserver.State;

/**
 * The web pages (GiftBagFragment on BaseWebViewFragment) and the page's JavaScript bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * The red packet JSON as the page passes it: an id, a name used as the result title, and a
     * prefix placed before the amount in the result message.
     */
    private static final String PACKET = "{\"id\":\"r1\",\"red_bag_name\":\"新手红包\",\"pre\":\"恭喜获得\"}";
    private State.Account account;

    /** A logged-in account: the session the login answer gives, as its cookie and in the prefs. */
    private void login() throws Exception {
        State state = Sdk.server().state;
        // nanoTime makes the name unique within the shared server state.
        account = state.createAccount("web" + System.nanoTime(), "pw123456");
        String session = state.openSession(account);
        // The default CookieHandler receives the cookie as if the login response had set it, with
        // Path=/ covering every page on the site.
        CookieHandler.getDefault().put(URI.create(ServerConfig.BASE_URL + "login"), Collections.singletonMap(
                "Set-Cookie", Collections.singletonList("session_id=" + session + "; Path=/")));
        // The same session also goes into the preferences under session_id.
        SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("session_id", session);
    }

    /** Opens the gift bag page as the user center does and gives the page's bridge. */
    private TfzJSInterface openGiftBag(String url) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GiftBagFragment fragment = GiftBagFragment.extractHost(url);
        fragment.setUserVisibleHint(true);
        // commitNow adds the fragment synchronously, so its webView exists for the checks that
        // follow.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals(url, shadowOf(fragment.webView).getLastLoadedUrl());
        // The bridge is fetched under TfzJSInterface.NAME, the name the page uses for it.
        return (TfzJSInterface) shadowOf(fragment.webView).getJavascriptInterface(TfzJSInterface.NAME);
    }

    /** Asks for the red packet as the page does and confirms; gives the confirm dialog. */
    private AlertDialog claim(TfzJSInterface bridge) {
        bridge.getRedPacket(PACKET);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Confirms with the positive button; the claim request is sent from there.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return ask;
    }

    @Test
    public void giftBagPageCarriesTheSessionAndTheBridgeClaimsARedPacket() throws Exception {
        login();
        String url = ServerConfig.BASE_URL + "page/gift_bag";
        TfzJSInterface bridge = openGiftBag(url);
        // The page's cookie carries the session opened in login.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("session_id=" + account.session));

        final AlertDialog ask = claim(bridge);
        // The result is a new AlertDialog, so the wait ends once the latest dialog is no longer
        // the confirm one.
        Sdk.waitFor("the result dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != ask);
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新手红包", shadowOf(result).getTitle().toString());
        // The message is the packet's pre text followed by the amount that the server returned.
        assertEquals("恭喜获得0.88元", shadowOf(result).getMessage().toString());
        assertTrue(result.isShowing());
        // A successful claim reloads the page once.
        assertEquals(1, shadowOf(bridge.webView).getReloadInvocations());
    }

    @Test
    public void failedClaimsShowTheMessage() throws Exception {
        login();
        final TfzJSInterface bridge = openGiftBag(ServerConfig.BASE_URL + "page/red_bag");
        final AlertDialog first = claim(bridge);
        Sdk.waitFor("the first claim", () -> ShadowAlertDialog.getLatestAlertDialog() != first);
        // The same packet again: the server's message, no result dialog.
        final AlertDialog again = claim(bridge);
        Sdk.waitFor("the refusal", () -> "这个红包已经领过了".equals(ShadowToast.getTextOfLatestToast()));
        // The confirm dialog is still the latest, so no result dialog was shown.
        assertSame(again, ShadowAlertDialog.getLatestAlertDialog());
        // A request that fails carries its message as a String; the page is reloaded.
        int reloads = shadowOf(bridge.webView).getReloadInvocations();
        // Drives onFailed directly on a new callback bound to the same bridge, without a server
        // request.
        new RedPacketCallback(new RedPacketClickListener(bridge, null), null).onFailed("/red_bag/receive", "服务器错误 500");
        Sdk.waitFor("the failure", () -> "服务器错误 500".equals(ShadowToast.getTextOfLatestToast()));
        // A failed claim also reloads the page exactly once.
        assertEquals(reloads + 1, shadowOf(bridge.webView).getReloadInvocations());
    }

    @Test
    public void pageLogoutLogsOutAndAnEmptyTokenOnlyResets() throws Exception {
        login();
        TfzSDK.getInstance().setLogin(true);
        TfzJSInterface bridge = openGiftBag(ServerConfig.BASE_URL + "page/gift_bag");
        // The context is set to the bridge's activity, so the login screen is started from it.
        TfzSDK.getInstance().setContext(bridge.mActivity);
        final int before = Sdk.server().requests("/logout").size();
        // An empty token starts the login screen but leaves the SDK logged in.
        bridge.logout("");
        Intent next = shadowOf(bridge.mActivity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(TfzSDK.getInstance().isLogin());

        // A real token sends a logout request and clears the login state.
        bridge.logout(account.token);
        Sdk.waitFor("the logout", () -> Sdk.server().requests("/logout").size() > before);
        assertFalse(TfzSDK.getInstance().isLogin());
    }
}
