/*
 * Runs the phone binding page as two requests through HttpUtils, with this fragment as the
 * callback for both. The get-code button posts the phone to CODE_ROUTE, and the submit button
 * posts the phone and the code to bindRoute(). Subclasses override bindRoute() and titleName() to
 * reuse the page. onSuccess tells the answers apart by path: a nonzero status, or any answer to
 * the code request, only shows the server's message, while a successful bind stores the phone,
 * updates an open TfzBindPhonePop and pops the back stack.
 */
package com.ralrirex.mobile.ui.activity.bindphone;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrirex.mobile.config.ServerConfig;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.model.CommonBean;
import com.ralrirex.mobile.ui.weight.pop.TfzBindPhonePop;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

/**
 * Binds a phone number to the account: a code is sent to the phone, then phone and code go to the
 * server. On success the phone is stored (bind_phone, is_bind_phone), an open bind-phone prompt is
 * told, and the page closes, so the account page under it shows the phone.
 */
public class BindPhoneFragment extends Fragment implements View.OnClickListener, IHttpCallBack {
    /**
     * This route is also compared with the path given to onSuccess, to tell a code answer from a
     * bind answer.
     */
    private static final String CODE_ROUTE = "/user/phone_code";
    private EditText phoneEt;
    private EditText codeEt;
    private View getCodeBtn;
    /**
     * This is the phone sent with the latest bind request, read in onSuccess; it is captured at
     * submit time, so edits made while the request runs don't change what gets stored.
     */
    private String phone;

    public BindPhoneFragment() {
    }

    public static BindPhoneFragment newInstance() {
        return new BindPhoneFragment();
    }

    /** The server route that binds the phone. */
    protected String bindRoute() {
        return "/user/bind_phone";
    }

    /** The page title's string name. */
    protected String titleName() {
        return "tfz_str_binding_phone";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResUtil.getLayoutId(getActivity(), "tfz_fragment_bind_phone"), container, false);
        ((TextView) view.findViewById(ResUtil.getId(getActivity(), "title_tv"))).setText(ResUtil.getStringId(getActivity(), titleName()));
        phoneEt = view.findViewById(ResUtil.getId(getActivity(), "phone_et"));
        codeEt = view.findViewById(ResUtil.getId(getActivity(), "code_et"));
        getCodeBtn = view.findViewById(ResUtil.getId(getActivity(), "getcode_btn"));
        getCodeBtn.setOnClickListener(this);
        view.findViewById(ResUtil.getId(getActivity(), "submit_btn")).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        String phoneText = phoneEt.getText().toString().trim();
        String code = codeEt.getText().toString().trim();
        // Both buttons need a phone, but only submit also needs a code. Example: with the phone
        // filled and the code empty, get-code goes through while submit shows the empty toast.
        if (TextUtils.isEmpty(phoneText) || (v != getCodeBtn && TextUtils.isEmpty(code))) {
            ToastUtil.showToast(getActivity(), ResUtil.getStringId(getActivity(), "tfz_str_uc_phone_code_empty"));
            return;
        }
        if (v == getCodeBtn) {
            HttpUtils.getInstance().post(ServerConfig.BASE_URL, ReqMsgUtil.getInstance().build(CODE_ROUTE,
                    "phone", phoneText), this, CommonBean.class);
        } else {
            phone = phoneText;
            HttpUtils.getInstance().post(ServerConfig.BASE_URL, ReqMsgUtil.getInstance().build(bindRoute(),
                    "phone", phoneText, "code", code), this, CommonBean.class);
        }
    }

    @Override
    public <T> void onSuccess(String path, T data) {
        // The answer can arrive after the fragment has left its activity; then nothing is shown or
        // stored.
        if (getActivity() == null) {
            return;
        }
        CommonBean bean = (CommonBean) data;
        // A successful code request stops here as well, so only a bind answer reaches the storing
        // below.
        if (bean.getStatus() != 0 || CODE_ROUTE.equals(path)) {
            ToastUtil.showToast(getActivity(), bean.getMsg());
            return;
        }
        SpHelperUtil sp = SpHelperUtil.getInstance(getActivity());
        sp.put("bind_phone", phone);
        sp.put("is_bind_phone", true);
        // A bind-phone prompt that is still open is reached through this static field and told to
        // show the bound state.
        if (TfzBindPhonePop.tfzBindPhonePop != null) {
            TfzBindPhonePop.tfzBindPhonePop.showBindSucc();
        }
        ToastUtil.showToast(getActivity(), ResUtil.getStringId(getActivity(), "tfz_str_uc_bind_phone_success"));
        getFragmentManager().popBackStack();
    }

    @Override
    public <T> void onFailed(String path, T data) {
        // Both requests fail here; data is shown as text, so a null shows as "null".
        ToastUtil.showToast(getActivity(), String.valueOf(data));
    }
}
