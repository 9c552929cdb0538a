package com.ralrirex.mobile.ui.activity.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.info.ConfigStore;
import com.ralrirex.mobile.model.ConfigBean;
import com.ralrirex.mobile.ui.activity.BaseActvity;
import com.ralrirex.mobile.ui.activity.BaseWebViewFragment;
import com.ralrirex.mobile.ui.activity.CommonFragment;
import com.ralrirex.mobile.ui.activity.account.AccountFragment;
import com.ralrirex.mobile.ui.activity.bindphone.BindPhoneFragment;
import com.ralrirex.mobile.ui.activity.customer.CustomerServiceFragment;
import com.ralrirex.mobile.ui.activity.giftbag.GiftBagFragment;
import com.ralrirex.mobile.ui.activity.realname.RealNameFragment;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

/**
 * The user center screen: hosts the account, web page and service fragments in its contentFrame.
 * The first page is the root; every page shown after it is added over it, on the back stack (so
 * the account page stays resumed underneath and refreshes itself when the stack changes).
 */
public class UserCenterActivity extends BaseActvity implements UserCenterNavigator {
    public static final int PAGE_ACCOUNT = 0;
    /** The account page with the bind-phone page over it (the bind-phone prompt's button). */
    public static final int PAGE_BIND_PHONE = 7;
    /** The account page with the real-name page over it (the real-name prompt's button). */
    public static final int PAGE_REAL_NAME = 8;
    private static final String EXTRA_PAGE = "page";

    private int contentId;

    /**
     * Opens the user center on a page: 0 the account page, else ActivityStackManager.openPage's
     * numbers (1 gift bag, 2 service, 3 share, 4 red bag, 5 strategy, 6 mini-game share), or
     * PAGE_BIND_PHONE, PAGE_REAL_NAME.
     */
    public static void start(Context context, int page) {
        Intent starter = new Intent(context, UserCenterActivity.class);
        starter.putExtra(EXTRA_PAGE, page);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, "tfz_activity_user_center"));
        contentId = ResUtil.getId(this, "contentFrame");
        TfzSDK.getInstance().addActivity(this);
        // After recreation the fragment manager restores the pages itself.
        if (savedInstanceState == null) {
            int page = getIntent().getIntExtra(EXTRA_PAGE, PAGE_ACCOUNT);
            show(pageFragment(page), false);
            if (page == PAGE_BIND_PHONE) {
                showFragment(BindPhoneFragment.newInstance());
            } else if (page == PAGE_REAL_NAME) {
                showFragment(RealNameFragment.newInstance());
            }
        }
    }

    /**
     * The fragment of a page; web pages get their url from the stored config.
     */
    private Fragment pageFragment(int page) {
        SpHelperUtil sp = SpHelperUtil.getInstance(this);
        ConfigBean.Config config = ConfigStore.getInstance().getConfig();
        switch (page) {
            case 1:
                return GiftBagFragment.extractHost(config == null ? "" : config.getGame_url());
            case 2:
                return CustomerServiceFragment.newInstance();
            case 3:
                return CommonFragment.newInstance(sp.get("download_url", ""));
            case 4:
                return CommonFragment.newInstance(sp.get("red_bag_url", ""));
            case 5:
                return CommonFragment.newInstance(sp.get("strategy_url", ""));
            case 6:
                return CommonFragment.newInstance(config == null ? "" : config.getMiniGame_url());
            default:
                return AccountFragment.newInstance(contentId);
        }
    }

    @Override
    public void showFragment(Fragment fragment) {
        show(fragment, true);
    }

    private void show(Fragment fragment, boolean addToBackStack) {
        // Shown on its own (not in a pager), so the page is visible: web pages load on this hint.
        fragment.setUserVisibleHint(true);
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .add(contentId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * The WebView of the web page shown, or null when the page shown is no web page.
     */
    public WebView getWebView() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(contentId);
        return fragment instanceof BaseWebViewFragment ? ((BaseWebViewFragment) fragment).webView : null;
    }
}
