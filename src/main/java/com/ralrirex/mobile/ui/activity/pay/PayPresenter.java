package com.ralrirex.mobile.ui.activity.pay;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.config.ServerConfig;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.http.encrypt.UrlKeyUtil;
import com.ralrirex.mobile.service.PayResultWebSocketService;
import com.ralrirex.mobile.utils.AESUtil;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.WeChatUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.net.CookieHandler;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter implementation for the payment flow.
 */
public final class PayPresenter implements PayContract {

    private PayView payView;
    /**
     * URL of the loaded pay page, set only in requestPay after encryption succeeds;
     * syncOrderCookie uses it to read that page's WebView cookies.
     */
    private String payUrl;

    public PayPresenter(PayView payView) {
        this.payView = payView;
        // Binding happens in the constructor, so creating a PayPresenter is how the view gets its
        // presenter.
        payView.setPresenter(this);
    }

    public final void onViewReady() {
    }

    /**
     * Builds the encrypted order payload and hands it, together with the
     * pay URL, to the view.
     *
     * @param payParams payment parameters from the game
     */
    public final void requestPay(TfzPayParams payParams) {
        try {
            // As the uses below show, urlAndKey[0] is the page URL and urlAndKey[1] the AES key.
            String[] urlAndKey = UrlKeyUtil.getUrlAndKey(ServerConfig.BASE_URL);
            // An empty string is sent when no username is stored under last_username.
            String username = SpHelperUtil.getInstance(payView.getContext()).get("last_username", "");
            String reqMsg = ReqMsgUtil.getInstance().pay(
                    username,
                    payParams.getPrice(),
                    payParams.getExtension(),
                    payParams.getServerId(),
                    payParams.getRoleName(),
                    payParams.getProductName(),
                    payParams.getRoleId()
            );
            LogUtil.i("reqMsg " + reqMsg);
            String encryptMsg = AESUtil.encrypt(reqMsg, urlAndKey[1]);
            // Assigned only after encryption succeeds; if anything above throws, payUrl keeps its
            // previous value and no page is loaded.
            payUrl = urlAndKey[0];
            payView.loadPayPage(urlAndKey[0], encryptMsg.getBytes());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles custom URL scheme redirects (Alipay, WeChat Pay) during payment.
     *
     * @param jump the redirect URL
     * @return true if the URL was handled
     */
    public final boolean handleJumpUrl(String jump) {
        LogUtil.i("jump = " + jump);
        try {
            // Only these two scheme prefixes are handled; every other URL returns false, and a
            // null URL throws inside the try and also returns false.
            if (jump.startsWith("alipays://")) {
                Context context = payView.getContext();
                Uri alipayUrl = Uri.parse("alipays://platformapi/startApp");
                Intent intent = new Intent(Intent.ACTION_VIEW, alipayUrl);
                // A null result from resolving a generic alipays URI only triggers the toast; it
                // does not stop the launch below.
                ComponentName comp = intent.resolveActivity(context.getPackageManager());
                if (comp == null) {
                    payView.showToast(TfzSDK.getInstance().getContext().getString(
                            ResUtil.getStringId(TfzSDK.getInstance().getContext(), "tfz_str_you_have_not_installed_alipay")));
                }
                // If startActivity in launchPayUrl throws, the catch makes this method return
                // false, but the cookie sync and the service start have already run.
                launchPayUrl(jump);
                return true;
            }
            else if (jump.startsWith("weixin://")) {
                // WeChat presence is checked through WeChatUtil, not resolveActivity; as with
                // Alipay, a missing app only shows a toast.
                if (!WeChatUtil.isWeChatInstalled(payView.getContext())) {
                    payView.showToast(payView.getContext().getString(
                            ResUtil.getStringId(payView.getContext(), "tfz_str_you_have_not_installed_weChat")));
                }
                launchPayUrl(jump);
                return true;
            }
        } catch (Exception e) {
            // fall through and report the URL as unhandled
        }

        return false;
    }

    /**
     * Called when the user cancels the payment.
     */
    public final void onPayCancelled() {
        // Only notifies the SDK; the pay page is not closed here.
        TfzSDK.getInstance().onResult(33, "pay  cancel");
    }

    /**
     * Launches an external payment URL, starts the pay result service,
     * closes the pay page and reports the completion.
     */
    private void launchPayUrl(String jump) {
        // Order matters: cookies are synced and the result service is started before the external
        // app opens and the page closes.
        syncOrderCookie();
        PayResultWebSocketService.start(TfzSDK.getInstance().getContext());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri payUri = Uri.parse(jump);
        intent.setData(payUri);
        payView.getContext().startActivity(intent);
        payView.closePayPage();
        // Completion is reported as soon as the external app is launched, not when the payment is
        // confirmed.
        TfzSDK.getInstance().onResult(48, "pay complete");
    }

    /**
     * Copies the pay page cookies into the default cookie handler and saves
     * the order_id cookie to shared preferences.
     */
    private void syncOrderCookie() {
        try {
            // If the WebView has no cookies for payUrl, getCookie yields null, split then throws,
            // and the catch below only prints it.
            String cookie = android.webkit.CookieManager.getInstance().getCookie(payUrl);
            // Example: "sid=1; order_id=42" splits into "sid=1" and " order_id=42"; the leading
            // space stays in cookieList and is trimmed only from the saved order id, "42".
            String[] cks = cookie.split(";");
            // Assumes the default handler is a java.net.CookieManager; any other type throws
            // ClassCastException, which the catch below prints.
            java.net.CookieManager cookieManager = (java.net.CookieManager) CookieHandler.getDefault();
            // Cookies are stored against BASE_URL rather than payUrl, so java.net requests to the
            // base host carry them.
            URI baseUri = new URI(ServerConfig.BASE_URL);
            Map<String, List<String>> headers = new HashMap<>();
            List<String> cookieList = new ArrayList<>();
            for (String ck : cks) {
                if (!TextUtils.isEmpty(ck)) {
                    cookieList.add(ck);
                    if (ck.contains("order_id=")) {
                        SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication())
                                .put("order_id", ck.replaceAll("order_id=", "").trim());
                        LogUtil.i("putCookie cookies =  " + ck.replaceAll("order_id=", ""));
                    }
                }
            }
            // Passing the entries as a Set-Cookie header lets CookieManager.put parse each one as
            // a cookie for baseUri.
            headers.put("Set-Cookie", cookieList);
            cookieManager.put(baseUri, headers);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
