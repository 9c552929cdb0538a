/*
 * Hosts one payment in an Activity. start puts the pay parameters into the intent as JSON, and
 * onCreate reads them back and hands them to the presenter, which answers through loadPayPage with
 * a URL and POST body. Every URL the WebView is about to load goes to presenter.handleJumpUrl, and
 * a true result keeps the WebView from loading it. The close button and the back key both report a
 * cancel to the presenter and then finish; closePayPage finishes without that report.
 */
package com.ralrirex.mobile.ui.activity.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralrirex.game.sdk.TfzPayParams;
import com.ralrirex.mobile.ui.activity.BaseActvity;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.json.GsonUtil;

/**
 * The pay screen: the pay web page for one order, run by PayPresenter. Wallet jumps
 * (alipays://, weixin://) go to the presenter; back or close cancels the pay.
 */
public class PayActivity extends BaseActvity implements PayView {
    /**
     * Intent key holding the JSON form of TfzPayParams, written in start and read in onCreate.
     */
    private static final String EXTRA_PAY_PARAMS = "pay_params";
    private PayContract presenter;
    private WebView webView;

    /**
     * Opens the pay screen for one order (TfzPlatform.tfzPay).
     */
    public static void start(Context context, TfzPayParams params) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra(EXTRA_PAY_PARAMS, GsonUtil.getInstance().toJson(params));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, "tfz_activity_pay"));
        webView = findViewById(ResUtil.getId(this, "tfz_pay_web"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Runs only after a page loads, by which time onCreate has set the presenter.
                return presenter.handleJumpUrl(url);
            }
        });
        findViewById(ResUtil.getId(this, "tfz_pay_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelPay();
            }
        });
        // The presenter field is set only through setPresenter, so this constructor must register
        // it before the calls on the next lines.
        new PayPresenter(this);
        presenter.onViewReady();
        // The parameters make a round trip through JSON because the intent carries them as a
        // string.
        presenter.requestPay(GsonUtil.getInstance().toModel(
                getIntent().getStringExtra(EXTRA_PAY_PARAMS), TfzPayParams.class));
    }

    @Override
    public void onBackPressed() {
        cancelPay();
    }

    /**
     * The presenter hears of the cancel before the screen finishes.
     */
    private void cancelPay() {
        presenter.onPayCancelled();
        finish();
    }

    @Override
    public void setPresenter(PayContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void loadPayPage(String url, byte[] postBody) {
        // Loads the page with a POST carrying the given body rather than a GET.
        webView.postUrl(url, postBody);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void closePayPage() {
        finish();
    }
}
