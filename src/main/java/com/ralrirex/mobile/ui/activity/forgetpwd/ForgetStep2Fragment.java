/*
 * Second page of the password-reset flow. ForgetFragment passes the username and number into
 * setCredentials. A tap on the code label asks the presenter to request a code for them, and
 * goToNextStep moves the host to the third page. The presenter is attached when newInstance
 * creates ForgetStep2PresenterImpl.
 */
package com.ralrirex.mobile.ui.activity.forgetpwd;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;

// 忘记密码第2步, 获取验证码
public class ForgetStep2Fragment extends BaseFragment implements ForgetStep2View, View.OnClickListener {
    private TextView tipText;
    private TextView getCodeText;
    private ForgetStep2Presenter presenter;
    private String username;
    private String number;


    public static ForgetStep2Fragment newInstance() {
        ForgetStep2Fragment forgetStep2Fragment = new ForgetStep2Fragment();
        new ForgetStep2PresenterImpl(forgetStep2Fragment);
        return forgetStep2Fragment;
    }

    @Override
    public void onClick(View view) {
        // username and number stay null until setCredentials has been called.
        if (view == getCodeText) {
            // 再次获取验证码
            presenter.requestCode(username,number);
        }
    }

    @Override
    protected void initViews() {
        // 设置文案
        tipText = rootView.findViewById(ResUtil.getId(getActivity(),"tip1_tv"));
        getCodeText = rootView.findViewById(ResUtil.getId(getActivity(),"get_code_tv"));
        getCodeText.setOnClickListener(this);

        // Runs after both views are found, so presenter callbacks such as appendCode can write to
        // tipText.
        presenter.start();
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayoutId(getContext(),"tfz_fragment_forget_step2");
    }

    @Override
    public void setPresenter(ForgetStep2Presenter presenter) {
        this.presenter = presenter;
    }

    // 进入下一步
    @Override
    public void goToNextStep() {
        if (navigator != null) {
            // Index 2 is the third page, and the navigator also recolors the step labels.
            navigator.setStep(2);
        }
    }

    @Override
    public void appendCode(String telPhoneNumber) {
        // Appends rather than replaces, so each call adds the number to the existing hint again.
        tipText.append(telPhoneNumber);
    }

    // 设置手机号
    public void setCredentials(String username, String number) {
        // initViews must have run first, and each call appends the number to the label again.
        this.username = username;
        this.number = number;
        getCodeText.append(number);
    }

    // 显示正在加载
    private Dialog loadingDialog;

    @Override
    public void showLoading() {
        // One dialog is created lazily and reused. Nothing is shown when the fragment has no
        // activity.
        if (getActivity() != null) {
            if (loadingDialog == null) {
                loadingDialog = BaseDialogUtils.LoadingDialog(getActivity(),getString(ResUtil.getStringId(getActivity(),"tfz_str_loading")));
            }
            loadingDialog.show();
        }
    }

    // 取消加载提示
    @Override
    public void dismissLoading() {
        // Only dismisses a dialog that exists and is showing, so extra calls do nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(getActivity(),msg);
    }
}
