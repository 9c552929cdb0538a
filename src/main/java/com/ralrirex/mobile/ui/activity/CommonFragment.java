/*
 * Web fragment that loads the URL from its arguments only while it is visible to the user and
 * errorShown is set, which holds before the first load and after a page whose title looked like an
 * error. A visibility change and view creation both trigger the check, so whichever comes second
 * starts the first load.
 */
package com.ralrirex.mobile.ui.activity;

import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.ralrirex.mobile.utils.ResUtil;

public class CommonFragment extends BaseWebViewFragment {
    private boolean userVisible;

    private void loadIfVisible() {
        // A visibility change after a successful page does nothing, since that page's title
        // cleared errorShown; a title containing "error" makes the next change reload.
        if (userVisible && errorShown) {
            loadUrl(getArguments().getString("url"));
        }
    }

    /**
     * Stores the URL under "url", which loadIfVisible reads back.
     */
    public static CommonFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        CommonFragment webViewFragment = new CommonFragment();
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = getUserVisibleHint();
        loadIfVisible();
    }

    @Override
    public WebView createWebView() {
        // Returns the current field, so the first view creation falls back to the layout's WebView
        // and later ones reuse the existing instance.
        return webView;
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void initViews() {
        RelativeLayout baseLayout = getRootView().findViewById(ResUtil.getId(getActivity(), "base_rl"));
        // The listener casts the WebView's params to RelativeLayout's, so the WebView must sit
        // directly in a RelativeLayout. On each layout pass its height is set to base_rl's
        // measured height.
        baseLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
                params.height = baseLayout.getMeasuredHeight();
            }
        });
        loadIfVisible();
    }
}
