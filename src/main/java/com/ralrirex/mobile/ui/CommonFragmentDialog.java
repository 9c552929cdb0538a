/*
 * Shows the web page at a given url inside a dialog that fills the screen. newInstance stores the
 * url in the fragment arguments, and onCreateView reads it back, builds a title-less WebView and
 * loads the url. onStart then stretches the dialog's window to full size.
 */
package com.ralrirex.mobile.ui;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A dialog showing a web page in a WebView (for example the user agreement); the url comes with
 * newInstance.
 */
public class CommonFragmentDialog extends DialogFragment {

    public CommonFragmentDialog() {
    }

    /**
     * The url is kept in the arguments bundle under "url", so a dialog the framework recreates
     * still finds it in onCreateView.
     */
    public static CommonFragmentDialog newInstance(String url) {
        CommonFragmentDialog dialog = new CommonFragmentDialog();
        Bundle args = new Bundle();
        args.putString("url", url);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        WebView webView = new WebView(getActivity());
        // links open inside the dialog
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is sized here, not in onCreateView, because the dialog must be started before
        // its window takes this layout; the null check covers a dialog without a window.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
