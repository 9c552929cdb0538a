/*
 * Hosts a WebView inside a fragment. onCreateView inflates either the subclass layout or a default
 * one, then sets up the WebView, its clients and a loading image before handing over to the
 * subclass's initViews. Pages load through loadUrl, which first copies matching cookies from the
 * JVM-wide java.net cookie store into the WebView's cookie jar. The page client swaps the loading
 * image and the WebView on page start and finish. The chrome client keeps errorShown in step with
 * the page title, so subclasses can decide whether to reload.
 */
package com.ralrirex.mobile.ui.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.ralrirex.mobile.config.ServerConfig;
import com.ralrirex.mobile.ui.activity.pay.TfzJSInterface;
import com.ralrirex.mobile.ui.weight.AndroidBug5497Workaround;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialog;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;

import java.net.CookieManager;
import java.net.HttpCookie;
import java.util.List;

public abstract class BaseWebViewFragment extends Fragment {
    /**
     * Starts true, so code that loads only while it is set will load the first time. After that,
     * each non-empty page title sets or clears it.
     */
    public boolean errorShown = true;
    public WebView webView;

    private ImageView loadingView;
    private View rootView;


    /**
     * Must run after rootView is inflated, since both the fallback WebView and the loading image
     * are looked up in it.
     */
    private void initWebView() {
        // createWebView is called twice, once for the test and once for the value, so an override
        // should return the same instance both times.
        if (createWebView() != null) {
            webView = createWebView();
        } else {
            /**
             * 如果子类未实现此方法，则使用默认的WebView布局
             * */
            webView = rootView.findViewById(ResUtil.getId(getActivity(), "webview"));
        }

        loadingView = rootView.findViewById(ResUtil.getId(getActivity(), "loading_iv"));
        AndroidBug5497Workaround.assistActivity(getActivity());

        // Built with the activity and the WebView; this class does not keep the instance.
        new TfzJSInterface(getActivity(), webView);
        webView.getSettings().setJavaScriptEnabled(true);
        //设置支持使用JS打开新窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // setMixedContentMode exists only from API 21, hence the version check; compatibility mode
        // lets some insecure subresources load on secure pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setUseWideViewPort(true);

        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The page client comes from an overridable factory; an override that does not call
        // showLoading and hideLoading leaves the loading image untouched.
        webView.setWebViewClient(createWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // An empty or null title leaves errorShown unchanged. A title such as "Server
                // Error" lowercases to contain "error" and sets it, and any other title clears it.
                if (!TextUtils.isEmpty(title)) {
                    if (title.toLowerCase().contains("error")) {
                        errorShown = true;
                    } else {
                        errorShown = false;
                    }
                }
            }
        });
        // Runs last so subclasses find the WebView and both clients already in place;
        // CommonFragment relies on this because its initViews may start a load.
        initViews();
    }

    /**
     * 创建自定义的WebView，返回null时使用布局中的WebView
     */
    protected WebView createWebView() {
        return null;
    }


    /**
     * Fragment对应的布局，返回0时使用基类的默认布局 tfz_fragment_base_webview
     * 如果有自己的布局，则id为webview的WebView会被findViewById进行赋值
     */
    protected abstract int getLayoutResId();

    /**
     * 初始化界面，子类通过getRootView().findViewById()初始化界面
     */
    protected abstract void initViews();


    /**
     * Does nothing for an empty URL or before the WebView exists. Any exception is printed and
     * swallowed, for example a ClassCastException when the default java.net cookie handler is not
     * a CookieManager, or a NullPointerException when none is set; the page is then not loaded
     * either.
     */
    public void loadUrl(String url) {
        try {
            if (!TextUtils.isEmpty(url) && webView != null) {
                // 将全局CookieManager中与服务器域名匹配的cookie同步到WebView
                java.net.CookieManager cookieManager = (java.net.CookieManager) CookieManager.getDefault();
                java.net.CookieStore cookieJar = cookieManager.getCookieStore();
                List<HttpCookie> cookies = cookieJar.getCookies();
                android.webkit.CookieManager webCookie = android.webkit.CookieManager.getInstance();
                CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(getActivity());
                // Strictly above API 21 the newer removal and flush calls are used; API 21 and
                // below use the older CookieSyncManager path.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    webCookie.removeSessionCookies(null);//删除之前的session cookie
                    webCookie.flush();
                } else {
                    webCookie.removeSessionCookie();
                    cookieSyncManager.sync();
                }
                for (int i = 0; i < cookies.size(); i++) {
                    HttpCookie cookie = cookies.get(i);
                    //请求地址的网站匹配到cookie注入的网站
                    if (cookie.getDomain().contains(extractHost(ServerConfig.BASE_URL)) || extractHost(ServerConfig.BASE_URL).contains(cookie.getDomain())) {
                        // Only the name and value are copied; the cookie's path, expiry and flags
                        // are dropped.
                        String cookieString = cookie.getName() + "=" + cookie.getValue();
                        LogUtil.i("loadUrl getDomain(url) = " + cookie.getDomain() + " name = " + cookie.getName());
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                            webCookie.flush();
                        } else {
                            cookieSyncManager.sync();
                        }
                        webCookie.setAcceptCookie(true);
                        // The cookie is written for the host of the page being loaded, not for the
                        // cookie's own domain.
                        webCookie.setCookie(extractHost(url), cookieString);
                    }
                }
                // Loaded only after the cookies are written, so the first request can carry them.
                webView.loadUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String extractHost(String urlStr) {
        String url = urlStr;
        //去掉协议头
        url = url.replace("http://", "").replace("https://", "");
        //取域名或者ip
        if (url.contains("/")) {
            int slashIndex = url.indexOf('/');
            url = url.substring(0, slashIndex);
        }
        return url;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with a null parent, so the container's layout params are not applied; the
        // passed inflater and container are not used. A getLayoutResId of zero selects the default
        // layout, resolved by name.
        rootView = LayoutInflater.from(getActivity()).inflate(getLayoutResId() == 0 ? ResUtil.getLayoutId(getActivity(), "tfz_fragment_base_webview") : getLayoutResId(), null);
        // Runs before returning, so getRootView and webView are valid inside initViews.
        initWebView();
        return rootView;
    }

    /**
     * Called on each page start; the WebView stays hidden while the loading image animates, until
     * hideLoading runs.
     */
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        BaseDialog.startAnimation(loadingView);
    }

    public View getRootView() {
        return rootView;
    }

    public WebViewClient createWebViewClient() {
        return new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading();
            }

        };
    }

    /**
     * Stops the animation that showLoading started and shows the WebView again. A missing loading
     * image is tolerated, but webView must already exist.
     */
    public void hideLoading() {
        if (loadingView != null) {
            loadingView.clearAnimation();
            loadingView.setVisibility(View.GONE);
        }
        webView.setVisibility(View.VISIBLE);
    }
}
