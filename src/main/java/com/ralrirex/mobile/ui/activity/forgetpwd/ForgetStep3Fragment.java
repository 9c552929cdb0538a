/*
 * Third forgot-password step: it takes the code sent to the bound phone and a new password, and on
 * confirm posts a reset request with the username and phone set earlier through setCredentials.
 * The fragment is itself the HTTP callback. Every answer's message is toasted, and only status 0
 * asks the navigator to dismiss the dialog. setCredentials has to run before the confirm click,
 * because the request sends whatever the two fields hold at that moment.
 */
package com.ralrirex.mobile.ui.activity.forgetpwd;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralrirex.mobile.config.ServerConfig;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.model.CommonBean;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;

/**
 * Step 3 of the forgotten password: the code sent to the bound phone and the new password. Once the
 * server has set the password, the dialog closes.
 */
public class ForgetStep3Fragment extends BaseFragment implements View.OnClickListener, IHttpCallBack {
    private EditText codeField;
    private EditText passwordField;
    private Button confirmButton;
    private String username;
    private String number;

    public ForgetStep3Fragment() {
    }

    public static ForgetStep3Fragment newInstance() {
        return new ForgetStep3Fragment();
    }

    /**
     * Stores the values sent with the reset request; until this is called both stay null.
     */
    public void setCredentials(String username, String number) {
        this.username = username;
        this.number = number;
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayoutId(getActivity(), "tfz_fragment_forget_step3");
    }

    @Override
    protected void initViews() {
        codeField = rootView.findViewById(ResUtil.getId(getActivity(), "code_et"));
        passwordField = rootView.findViewById(ResUtil.getId(getActivity(), "password_et"));
        confirmButton = rootView.findViewById(ResUtil.getId(getActivity(), "comfirm_btn"));
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == confirmButton) {
            // The field text is read at click time, so an empty code or password goes out as an
            // empty string; nothing is checked before the post.
            HttpUtils.getInstance().post(ServerConfig.BASE_URL, ReqMsgUtil.getInstance().build("/forget/reset",
                    "username", username, "phone", number, "code", codeField.getText().toString(),
                    "password", passwordField.getText().toString()), this, CommonBean.class);
        }
    }

    @Override
    public <T> void onSuccess(String path, T data) {
        CommonBean answer = (CommonBean) data;
        ToastUtil.showToast(getActivity(), answer.getMsg());
        // The message is toasted whatever the status; the dialog closes only on status 0, and only
        // when a navigator is present.
        if (answer.getStatus() == 0 && navigator != null) {
            navigator.dismissDialog();
        }
    }

    @Override
    public <T> void onFailed(String path, T data) {
        // The failure payload is cast to String and shown as the message.
        ToastUtil.showToast(getActivity(), (String) data);
    }
}
