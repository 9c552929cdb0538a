/*
 * Wires the default floating-window menu. bind looks up the icon, the two menu strips and a left
 * and right copy of each entry in the inflated layout, hides entries according to SDK params and
 * stored URLs, and registers itself as the click listener for all of them. The owning
 * FloatWindowManager decides which strip opens: the right strip when the icon sits on the left,
 * the left strip when it sits on the right. An entry click opens a page through
 * ActivityStackManager and then collapses the menus, which hands control back to the manager's
 * auto-hide timer. bind must run before any other method, because every field stays null until it
 * does.
 */
package com.ralrirex.mobile.ui.floatmenu;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.ui.ActivityStackManager;
import com.ralrirex.mobile.utils.DimenUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

public final class DefaultFloatMenu implements View.OnClickListener, FloatMenuView {
    private View rootView;
    private TextView leftAccount;
    private TextView rightAccount;
    private TextView leftService;
    private TextView rightService;
    private TextView leftGiftBag;
    private TextView rightGiftBag;
    private TextView leftShareGame;
    private TextView rightShareGame;
    private TextView leftGetGift;
    private TextView rightGetGift;
    private TextView leftGetStrategy;
    private TextView rightGetStrategy;
    private LinearLayout leftMenu;
    private LinearLayout rightMenu;
    private ImageView floatIcon;
    private View floatLayout;

    /**
     * Set by bind. The activity is used for resource lookups, preferences and toasts, and the
     * controller receives the auto-hide request on collapse.
     */
    private Activity activity;
    private FloatWindowManager controller;

    @Override
    public void bind(Activity activity, View root, FloatWindowManager controller) {
        this.activity = activity;
        this.controller = controller;
        rootView = root;
        floatIcon = rootView.findViewById(ResUtil.getId(activity, "float_iv"));
        floatLayout = rootView.findViewById(ResUtil.getId(activity, "float_ll"));
        leftMenu =  rootView.findViewById(ResUtil.getId(activity, "tfz_left_menu"));
        rightMenu =  rootView.findViewById(ResUtil.getId(activity, "tfz_right_menu"));
        leftService =  rootView.findViewById(ResUtil.getId(activity, "tfz_left_service"));
        rightService =  rootView.findViewById(ResUtil.getId(activity, "tfz_right_service"));
        leftAccount = rootView.findViewById(ResUtil.getId(activity, "tfz_left_account"));
        rightAccount =  rootView.findViewById(ResUtil.getId(activity, "tfz_right_account"));
        leftGiftBag =  rootView.findViewById(ResUtil.getId(activity, "tfz_left_gift_bag"));
        rightGiftBag =  rootView.findViewById(ResUtil.getId(activity, "tfz_right_gift_bag"));
        leftShareGame = rootView.findViewById(ResUtil.getId(activity, "tfz_left_share_game"));
        rightShareGame = rootView.findViewById(ResUtil.getId(activity, "tfz_right_share_game"));
        leftGetGift = rootView.findViewById(ResUtil.getId(activity, "tfz_left_get_gift"));
        rightGetGift = rootView.findViewById(ResUtil.getId(activity, "tfz_right_get_gift"));
        leftGetStrategy = rootView.findViewById(ResUtil.getId(activity, "tfz_left_get_strategy"));
        rightGetStrategy = rootView.findViewById(ResUtil.getId(activity, "tfz_right_get_strategy"));

        // HIDE_GIFT and HIDE_SERVICE each act on both copies of their entry. When a flag is false
        // the entries are made visible explicitly, overriding the layout's default.
        boolean hide = TfzSDK.getInstance().getSDKParams().getBoolean("HIDE_GIFT");
        leftGiftBag.setVisibility(hide ? View.GONE : View.VISIBLE);
        rightGiftBag.setVisibility(hide ? View.GONE : View.VISIBLE);
        boolean hideService = TfzSDK.getInstance().getSDKParams().getBoolean("HIDE_SERVICE");
        leftService.setVisibility(hideService ? View.GONE : View.VISIBLE);
        rightService.setVisibility(hideService ? View.GONE : View.VISIBLE);
        leftService.setOnClickListener(this);
        rightService.setOnClickListener(this);
        leftAccount.setOnClickListener(this);
        rightAccount.setOnClickListener(this);
        leftGiftBag.setOnClickListener(this);
        rightGiftBag.setOnClickListener(this);
        leftShareGame.setOnClickListener(this);
        rightShareGame.setOnClickListener(this);
        leftGetGift.setOnClickListener(this);
        rightGetGift.setOnClickListener(this);
        leftGetStrategy.setOnClickListener(this);
        rightGetStrategy.setOnClickListener(this);
        // An entry backed by a stored URL is hidden when the preference is missing or empty,
        // because the default passed is an empty string. A non-empty value leaves the layout's own
        // visibility unchanged.
        if (TextUtils.isEmpty(SpHelperUtil.getInstance(this.activity).get("download_url", ""))) {
            leftShareGame.setVisibility(View.GONE);
            rightShareGame.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(SpHelperUtil.getInstance(this.activity).get("red_bag_url", ""))) {
            leftGetGift.setVisibility(View.GONE);
            rightGetGift.setVisibility(View.GONE);
        } else {
            // When a red-bag URL is stored, the icon image is also swapped to the red-bag
            // drawable, so the icon itself signals that the entry is present.
            floatIcon.setImageResource(ResUtil.getDrawableId(this.activity, "tfz_ic_redbag_floatview"));
        }
        if (TextUtils.isEmpty(SpHelperUtil.getInstance(this.activity).get("strategy_url", ""))) {
            leftGetStrategy.setVisibility(View.GONE);
            rightGetStrategy.setVisibility(View.GONE);
        }
    }

    @Override
    public void collapseMenus() {
        leftMenu.setVisibility(View.GONE);
        rightMenu.setVisibility(View.GONE);
        // Clearing the background and padding undoes what showLeftMenu or showRightMenu set,
        // returning the icon to its bare state before the manager's hide timer fires.
        floatLayout.setBackgroundResource(0);
        floatIcon.setPadding(0, 0, 0, 0);
        controller.scheduleAutoHide();
    }

    @Override
    public void showRightMenu() {
        leftMenu.setVisibility(View.GONE);
        rightMenu.setVisibility(View.VISIBLE);
        floatLayout.setBackgroundResource(ResUtil.getDrawableId(this.activity, "tfz_bg_menu"));
        // The icon gets 3 dp of padding on its left here and on its right in showLeftMenu, over
        // the same tfz_bg_menu background.
        floatIcon.setPadding(DimenUtil.dip2px(this.activity, 3.0F), 0, 0, 0);
    }

    @Override
    public void showLeftMenu() {
        leftMenu.setVisibility(View.VISIBLE);
        rightMenu.setVisibility(View.GONE);
        floatLayout.setBackgroundResource(ResUtil.getDrawableId(this.activity, "tfz_bg_menu"));
        floatIcon.setPadding(0, 0, DimenUtil.dip2px(this.activity, 3.0F), 0);
    }

    @Override
    public View getFloatIcon() {
        return floatIcon;
    }

    @Override
    public View getFloatLayout() {
        return floatLayout;
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity, so each branch covers both the left and right copy of an
        // entry. A click on any other view does nothing.
        if (v == leftAccount || v == rightAccount) {
            ActivityStackManager.getInstance();
            ActivityStackManager.showAccount();
            collapseMenus();
        } else if (v == leftService || v == rightService) {
            ActivityStackManager.getInstance();
            ActivityStackManager.openPage(2);
            collapseMenus();
        } else if (v == leftGiftBag || v == rightGiftBag) {
            ActivityStackManager.getInstance();
            ActivityStackManager.openPage(1);
            collapseMenus();
        } else if (v == leftShareGame || v == rightShareGame) {
            ActivityStackManager.getInstance();
            ActivityStackManager.openPage(3);
            collapseMenus();
        } else if (v == leftGetGift || v == rightGetGift) {
            // The red-bag page opens only after TfzSDK reports that the game has been entered.
            // Otherwise a toast is shown and the menu stays open.
            if (TfzSDK.getInstance().isEnterGame()) {
                ActivityStackManager.getInstance();
                ActivityStackManager.openPage(4);
                collapseMenus();
            } else {
                ToastUtil.showToast(activity, ResUtil.getStringId(activity, "tfz_please_enter_game"));
            }
        } else if (v == leftGetStrategy || v == rightGetStrategy) {
            ActivityStackManager.getInstance();
            ActivityStackManager.openPage(5);
            collapseMenus();
        }
    }

}
