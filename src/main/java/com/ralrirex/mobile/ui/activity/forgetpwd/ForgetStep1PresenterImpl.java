/*
 * Runs the first step of password recovery for a ForgetStep1View, using itself as the callback for
 * two requests. start and refreshCode post to CAPTCHA, and submit checks the fields and posts to
 * ACCOUNT. onSuccess parses the raw answer as JSON and, by path, either shows the captcha image or
 * moves to the next step with the phone; a nonzero status shows the server's message instead.
 */
package com.ralrirex.mobile.ui.activity.forgetpwd;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.ralrirex.mobile.config.ServerConfig;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.ReqMsgUtil;

import org.json.JSONObject;

/**
 * Step 1 presenter; registers itself with the view. Loads the captcha image the server keeps for
 * this device, and trades the account and captcha for the account's bound phone number.
 */
public class ForgetStep1PresenterImpl implements ForgetStep1Presenter, IHttpCallBack {
    /**
     * These routes are also compared with the path given to the callbacks, to tell the two answers
     * apart.
     */
    static final String CAPTCHA = "/forget/captcha";
    static final String ACCOUNT = "/forget/account";

    private final ForgetStep1View view;

    public ForgetStep1PresenterImpl(ForgetStep1View view) {
        this.view = view;
        // Because it registers in the constructor, the view has its presenter as soon as this
        // object exists.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        refreshCode();
    }

    @Override
    public void submit(String username, String code) {
        // The name is checked before the code, so when both are empty only the name message shows
        // and nothing is sent.
        if (TextUtils.isEmpty(username)) {
            view.showNameEmpty();
        } else if (TextUtils.isEmpty(code)) {
            view.showCodeEmpty();
        } else {
            view.showLoading();
            // The result class is passed as null, and onSuccess then casts data to the raw answer
            // string and parses it itself.
            HttpUtils.getInstance().post(ServerConfig.BASE_URL,
                    ReqMsgUtil.getInstance().build(ACCOUNT, "username", username, "code", code), this, null);
        }
    }

    @Override
    public void refreshCode() {
        HttpUtils.getInstance().post(ServerConfig.BASE_URL, ReqMsgUtil.getInstance().build(CAPTCHA), this, null);
    }

    @Override
    public <T> void onSuccess(String path, T data) {
        // Only the account request showed the loader, so only its answers hide it; captcha answers
        // leave it alone.
        if (ACCOUNT.equals(path)) {
            view.dismissLoading();
        }
        try {
            JSONObject answer = new JSONObject((String) data);
            // A missing status counts as -1 and is treated as an error.
            if (answer.optInt("status", -1) != 0) {
                view.showToast(answer.optString("msg"));
            } else if (CAPTCHA.equals(path)) {
                // The image comes as Base64 PNG bytes
                byte[] image = Base64.decode(answer.getString("image"), Base64.DEFAULT);
                view.asCodeCallback().showCaptcha(BitmapFactory.decodeByteArray(image, 0, image.length));
            } else {
                // getString throws when phone is missing, and the catch below turns that into a
                // toast.
                view.goToNextStep(answer.getString("phone"));
            }
        } catch (Exception e) {
            // String.valueOf turns an exception with no message into the text "null" instead of
            // passing null.
            view.showToast(String.valueOf(e.getMessage()));
        }
    }

    @Override
    public <T> void onFailed(String path, T data) {
        if (ACCOUNT.equals(path)) {
            view.dismissLoading();
        }
        // A failed captcha request only shows the toast, and the old captcha image stays.
        view.showToast((String) data);
    }
}
