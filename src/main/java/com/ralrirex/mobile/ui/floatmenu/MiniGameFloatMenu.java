/*
 * Provides the mini-game variant of the floating menu, using the same left and right strip scheme
 * but with only account, service, gift-bag and share entries. bind looks up these views, hides the
 * layout's red-bag and strategy entries outright, applies the HIDE_GIFT and HIDE_SERVICE params,
 * and registers itself as the click listener. Showing or collapsing a strip only toggles
 * visibility and leaves the icon's background and padding untouched. Collapsing hands control back
 * to the manager's auto-hide timer. bind must run first, because every field is null until it
 * does.
 */
package com.ralrirex.mobile.ui.floatmenu;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.ui.ActivityStackManager;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;

public final class MiniGameFloatMenu implements View.OnClickListener, FloatMenuView {

    private View rootView;
    private View leftAccount;
    private View rightAccount;
    private View leftService;
    private View rightService;
    private View leftGiftBag;
    private View rightGiftBag;
    private View leftShareGame;
    private View rightShareGame;
    private LinearLayout leftMenu;
    private LinearLayout rightMenu;
    private ImageView floatIcon;
    private View floatLayout;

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
        // The shared layout's red-bag and strategy entries are not part of this menu.
        for (String id : new String[]{"tfz_left_get_gift", "tfz_right_get_gift", "tfz_left_get_strategy", "tfz_right_get_strategy"}) {
            // These four views must exist in the inflated layout, since the lookup result is used
            // directly.
            rootView.findViewById(ResUtil.getId(activity, id)).setVisibility(View.GONE);
        }
        boolean hide = TfzSDK.getInstance().getSDKParams().getBoolean("HIDE_GIFT");
        // When the flag is false, both gift-bag copies are made visible outright, overriding the
        // layout's default.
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

    }

    @Override
    public void collapseMenus() {
        leftMenu.setVisibility(View.GONE);
        rightMenu.setVisibility(View.GONE);
        // Asking the controller to auto-hide also clears its menuOpen flag, so a click handled
        // here leaves the manager in the closed state.
        controller.scheduleAutoHide();
    }

    @Override
    public void showRightMenu() {
        leftMenu.setVisibility(View.GONE);
        rightMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLeftMenu() {
        leftMenu.setVisibility(View.VISIBLE);
        rightMenu.setVisibility(View.GONE);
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
        // Each entry is matched by identity against both of its copies, and clicks on other views
        // are ignored.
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
            // Here it is the share entry that is gated on TfzSDK reporting that the game has been
            // entered, and it opens page 6 rather than page 3. Without that, a toast is shown and
            // the menu stays open.
            if (TfzSDK.getInstance().isEnterGame()) {
                ActivityStackManager.getInstance();
                ActivityStackManager.openPage(6);
                collapseMenus();
            } else {
                ToastUtil.showToast(activity, ResUtil.getStringId(activity, "tfz_please_enter_game"));
            }
        }
    }

}
