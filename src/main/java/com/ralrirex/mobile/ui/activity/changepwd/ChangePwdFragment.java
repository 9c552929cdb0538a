/*
 * Changes the password with a single request. onClick checks both fields and posts them to
 * /user/change_password, with this fragment as the callback. On status 0, onSuccess writes the new
 * password into the login data saved in SpHelperUtil and pops the page; any other status, or a
 * failure, shows a toast. The new password is kept in a field between the click and the answer.
 */
package com.ralrirex.mobile.ui.activity.changepwd;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralrirex.mobile.config.ServerConfig;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.model.CommonBean;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

/**
 * Changes the account password: the old one and the new one go to the server; on success the
 * saved login of the account gets the new password and the page closes.
 */
public class ChangePwdFragment extends Fragment implements View.OnClickListener, IHttpCallBack {
    private EditText oldPwdEt;
    private EditText newPwdEt;
    /**
     * This field is set on every click, even one that fails validation, and read in onSuccess; a
     * second click before the first answer arrives replaces it.
     */
    private String newPassword;

    public ChangePwdFragment() {
    }

    public static ChangePwdFragment newInstance() {
        return new ChangePwdFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResUtil.getLayoutId(getActivity(), "tfz_fragment_change_pwd"), container, false);
        oldPwdEt = view.findViewById(ResUtil.getId(getActivity(), "old_pwd_et"));
        newPwdEt = view.findViewById(ResUtil.getId(getActivity(), "new_pwd_et"));
        view.findViewById(ResUtil.getId(getActivity(), "submit_btn")).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Both inputs are trimmed, so spaces at either end are never sent as part of a password.
        String oldPassword = oldPwdEt.getText().toString().trim();
        newPassword = newPwdEt.getText().toString().trim();
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
            ToastUtil.showToast(getActivity(), ResUtil.getStringId(getActivity(), "tfz_str_uc_password_empty"));
            return;
        }
        HttpUtils.getInstance().post(ServerConfig.BASE_URL, ReqMsgUtil.getInstance().build("/user/change_password",
                "old_password", oldPassword, "new_password", newPassword), this, CommonBean.class);
    }

    @Override
    public <T> void onSuccess(String path, T data) {
        // If the fragment has already left its activity, the answer is dropped and nothing saved
        // changes.
        if (getActivity() == null) {
            return;
        }
        CommonBean bean = (CommonBean) data;
        if (bean.getStatus() != 0) {
            ToastUtil.showToast(getActivity(), bean.getMsg());
            return;
        }
        // The saved login (history and last password) must log in with the new password.
        SpHelperUtil sp = SpHelperUtil.getInstance(getActivity());
        // The history entry is written under the stored username, not under anything typed here,
        // so the change applies to the account saved as logged in.
        sp.addHistory(sp.get("username", ""), newPassword);
        sp.put("last_password", newPassword);
        ToastUtil.showToast(getActivity(), ResUtil.getStringId(getActivity(), "tfz_str_uc_change_pwd_success"));
        getFragmentManager().popBackStack();
    }

    @Override
    public <T> void onFailed(String path, T data) {
        // A network failure shows data as text, and the saved login stays unchanged.
        ToastUtil.showToast(getActivity(), String.valueOf(data));
    }
}
