/*
 * First page of the password-reset flow. The user enters a username and the text from a captcha
 * image. Confirm and refresh clicks are forwarded to a ForgetStep1Presenter, which reports back
 * through the view methods. goToNextStep switches the host navigator to the second page and passes
 * it the username and the number it received. The presenter field is filled only through
 * setPresenter, and newInstance creates a ForgetStep1PresenterImpl around the fragment without
 * keeping a reference.
 */
package com.ralrirex.mobile.ui.activity.forgetpwd;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrirex.mobile.http.callback.ImageLoadCallback;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;

// 忘记密码的第1步, 输入验证码
public class ForgetStep1Fragment extends BaseFragment implements ForgetStep1View, View.OnClickListener, ImageLoadCallback {

    private Button confirmButton;
    private EditText usernameField;
    private EditText codeField;
    private ImageView codeImage;
    private TextView nextCodeText;

    /**
     * Must be set before initViews runs, because initViews calls presenter.start() at its end.
     */
    private ForgetStep1Presenter presenter;
    public static ForgetStep1Fragment newInstance() {
        ForgetStep1Fragment step1Fragment = new ForgetStep1Fragment();
        new ForgetStep1PresenterImpl(step1Fragment);
        return step1Fragment;
    }

    @Override
    public void onClick(View view) {
        // 点击确定后检验数据, 检验完后跳转到下一页, 或者提示错误信息

        if (view == confirmButton) {
             // Both fields are passed as raw text. The empty-field messages are shown only when
             // the presenter calls showNameEmpty or showCodeEmpty.
             presenter.submit(usernameField.getText().toString(), codeField.getText().toString());
        } else if (view == nextCodeText) {
            presenter.refreshCode();
        }

    }

    /**
     * Switches to page 1 first, then hands over the username, read from the field at this moment,
     * and the number. Without a navigator nothing happens.
     */
    @Override
    public void goToNextStep(String number) {
        // 将用户名和手机号填充到下一个步骤中
        if (navigator != null) {
            // 切换到第二个步骤
            navigator.setStep(1);
            // 更新数据
            navigator.updateStepData(usernameField.getText().toString(),number);
        }
    }

    @Override
    public void setPresenter(ForgetStep1Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void initViews() {
        confirmButton = rootView.findViewById(ResUtil.getId(getActivity(),"comfirm_btn"));
        confirmButton.setOnClickListener(this);
        usernameField = rootView.findViewById(ResUtil.getId(getActivity(),"username_et"));
        codeField = rootView.findViewById(ResUtil.getId(getActivity(), "code_et"));
        codeImage = rootView.findViewById(ResUtil.getId(getActivity(),"code_iv"));
        nextCodeText = rootView.findViewById(ResUtil.getId(getActivity(),"next_code_tv"));
        nextCodeText.setOnClickListener(this);
        // 给文字加下划线
        nextCodeText.setPaintFlags (Paint.UNDERLINE_TEXT_FLAG);
        // Runs after every view is found, so presenter callbacks such as showCaptcha can use
        // codeImage.
        presenter.start();
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayoutId(getActivity(),"tfz_fragment_forget_step1");
    }

    // 设置加载验证码图片
    @Override
    public void showCaptcha(Bitmap captcha) {
        // codeImage is set in initViews. A call before that would hit a null view.
        codeImage.setImageBitmap(captcha);
    }

    // 显示正在加载
    private Dialog loadingDialog;

    /**
     * One dialog is created lazily and reused on later calls. Nothing is shown while the fragment
     * has no activity.
     */
    @Override
    public void showLoading() {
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
        // Safe to call when loading was never shown; it only dismisses a dialog that is currently
        // showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showNameEmpty() {
        ToastUtil.showToast(getActivity(),
                getString(ResUtil.getStringId(getActivity(),"tfz_str_username_can_not_be_empty")));
    }

    @Override
    public void showCodeEmpty() {
        ToastUtil.showToast(getActivity(), getString(ResUtil.getStringId(getActivity(),"tfz_str_verification_code_must_be_filled")));
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(getActivity(),msg);
    }

    /**
     * The presenter uses this fragment as the ImageLoadCallback for captcha image loads.
     */
    @Override
    public ImageLoadCallback asCodeCallback() {
        // 把自身作为验证码图片的回调交给presenter
        return this;
    }
}
