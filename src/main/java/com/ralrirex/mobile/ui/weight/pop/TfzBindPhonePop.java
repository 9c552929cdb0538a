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
 * The bind-phone prompt shown after login when the server asks for it: a small popup at the bottom
 * of the game whose bind button opens the bind-phone page. The open one is kept in tfzBindPhonePop
 * until it is dismissed; a bind (or a logout) closes it through showBindSucc.
 */
public class TfzBindPhonePop extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
    public static TfzBindPhonePop tfzBindPhonePop;
    private final Activity activity;
    private final View bindBtn;

    public TfzBindPhonePop(Activity activity) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(ResUtil.getLayoutId(activity, "tfz_pop_bind_phone"), null);
        bindBtn = view.findViewById(ResUtil.getId(activity, "bind_btn"));
        bindBtn.setOnClickListener(this);
        view.findViewById(ResUtil.getId(activity, "close_btn")).setOnClickListener(this);
        setContentView(view);
        setOnDismissListener(this);
    }

    public void showPopupWindow() {
        tfzBindPhonePop = this;
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The phone is bound (or the account logged out): the prompt is no longer needed.
     */
    public void showBindSucc() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v == bindBtn) {
            UserCenterActivity.start(activity, UserCenterActivity.PAGE_BIND_PHONE);
        } else {
            dismiss();
        }
    }

    @Override
    public void onDismiss() {
        if (tfzBindPhonePop == this) {
            tfzBindPhonePop = null;
        }
    }
}
