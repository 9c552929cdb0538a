/*
 * Chrome client that updates a fragment's errorShown flag from each page title. A non-empty title
 * containing "error" in any case sets it, any other non-empty title clears it, and an empty or
 * null title leaves it unchanged.
 */
package com.ralrirex.mobile.ui.activity;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class FragmentChromeClient extends WebChromeClient {
    final BaseWebViewFragment fragment;

    FragmentChromeClient(BaseWebViewFragment baseWebViewFragment) {
        super();
        fragment = baseWebViewFragment;
    }

    @Override
    public final void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        if (!TextUtils.isEmpty(title)) {
            // For example, "404 ERROR" lowercases to "404 error" and sets the flag.
            if (title.toLowerCase().contains("error")) {
                fragment.errorShown = true;
            } else {
                fragment.errorShown = false;
            }
        }
    }
}
