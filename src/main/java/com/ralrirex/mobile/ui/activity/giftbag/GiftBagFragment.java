/*
 * Hosts a web page whose URL is passed in the fragment arguments under "url". The page loads only
 * when the fragment is visible to the user and the inherited errorShown flag is true. Both
 * setUserVisibleHint and initViews try the load, so whichever call runs with both conditions met
 * starts it.
 */
package com.ralrirex.mobile.ui.activity.giftbag;

import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.ralrirex.mobile.ui.activity.BaseWebViewFragment;
import com.ralrirex.mobile.utils.ResUtil;

/**
 * 礼包码
 */
public class GiftBagFragment extends BaseWebViewFragment {

	private boolean userVisible;

	@Override
	protected int getLayoutResId() {
		return 0;
	}

	private void initWebView() {
		if (userVisible && errorShown) {
			Bundle arguments = getArguments();
			// getArguments is only set by extractHost; building the fragment another way leaves it
			// null.
			String url = arguments.getString("url");
			loadUrl(url);
		}
	}

	public static GiftBagFragment extractHost(String url) {
		GiftBagFragment giftBagFragment = new GiftBagFragment();

		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		giftBagFragment.setArguments(bundle);

		return giftBagFragment;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		userVisible = getUserVisibleHint();

		initWebView();
	}

	@Override
	protected void initViews() {
		final RelativeLayout baseLayout = getRootView().findViewById(ResUtil.getId(getActivity(), "base_rl"));
		ViewTreeObserver vto = baseLayout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Runs on every global layout pass and copies the base layout's measured height
				// into the web view's layout params.
				RelativeLayout.LayoutParams lay = (RelativeLayout.LayoutParams) webView.getLayoutParams();
				lay.height = baseLayout.getMeasuredHeight();
			}
		});

		initWebView();
	}

}
