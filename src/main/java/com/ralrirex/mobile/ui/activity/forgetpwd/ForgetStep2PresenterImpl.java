package com.ralrirex.mobile.ui.activity.forgetpwd;

import com.ralrirex.mobile.config.ServerConfig;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.model.CommonBean;

/**
 * Step 2 presenter; registers itself with the view. Asks the server to send a code to the account's
 * bound phone, and moves on to step 3 once the server accepts.
 */
public class ForgetStep2PresenterImpl implements ForgetStep2Presenter, IHttpCallBack {
    private final ForgetStep2View view;

    public ForgetStep2PresenterImpl(ForgetStep2View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void requestCode(String username, String number) {
        view.showLoading();
        HttpUtils.getInstance().post(ServerConfig.BASE_URL,
                ReqMsgUtil.getInstance().build("/forget/phone_code", "username", username, "phone", number),
                this, CommonBean.class);
    }

    @Override
    public <T> void onSuccess(String path, T data) {
        view.dismissLoading();
        CommonBean answer = (CommonBean) data;
        if (answer.getStatus() == 0) {
            view.goToNextStep();
        } else {
            view.showToast(answer.getMsg());
        }
    }

    @Override
    public <T> void onFailed(String path, T data) {
        view.dismissLoading();
        view.showToast((String) data);
    }
}
