package com.ralrirex.mobile.ui.weight.pop;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ralrirex.mobile.ui.activity.usercenter.UserCenterActivity;
import com.ralrirex.mobile.utils.ResUtil;

/**
 * The real-name prompt shown after login when the server asks for it: a small popup at the top of
 * the game (the bind-phone prompt takes the bottom) whose button opens the real-name page. The
 * open one is kept in tfzRealNamePop until it is dismissed; a logout closes it through showSuccess.
 */
public class TfzRealNamePop extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
    public static TfzRealNamePop tfzRealNamePop;
    private final Activity activity;

    public TfzRealNamePop(Activity activity) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(ResUtil.getLayoutId(activity, "tfz_pop_realname"), null);
        view.findViewById(ResUtil.getId(activity, "realname_btn")).setOnClickListener(this);
        setContentView(view);
        setOnDismissListener(this);
    }

    public void showPopupWindow() {
        tfzRealNamePop = this;
        showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The prompt is no longer needed (verified, or the account logged out).
     */
    public void showSuccess() {
        dismiss();
    }

    /**
     * The button opens the real-name page; the page itself takes it from there.
     */
    @Override
    public void onClick(View v) {
        UserCenterActivity.start(activity, UserCenterActivity.PAGE_REAL_NAME);
        dismiss();
    }

    @Override
    public void onDismiss() {
        if (tfzRealNamePop == this) {
            tfzRealNamePop = null;
        }
    }
}
