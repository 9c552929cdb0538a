/*
 * Account page of the user center. It shows the account name, masked phone, real-name status and
 * platform money, and routes taps to password change, phone binding, real-name verification,
 * account switching and the privacy agreement. newInstance pairs the fragment with an
 * AccountPresenterImpl, and the host activity must implement UserCenterNavigator, which opens each
 * sub-page. Every onResume calls presenter.start, which pushes fresh data back through
 * showAccountInfo. A back-stack listener resumes whichever fragment is in contentFrame, so
 * returning here from a sub-page refreshes the data.
 */
package com.ralrirex.mobile.ui.activity.account;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.info.ConfigStore;
import com.ralrirex.mobile.ui.CommonFragmentDialog;
import com.ralrirex.mobile.ui.activity.bindphone.BindPhoneFragment;
import com.ralrirex.mobile.ui.activity.bindphone.ChangeBindPhoneFragment;
import com.ralrirex.mobile.ui.activity.changepwd.ChangePwdFragment;
import com.ralrirex.mobile.ui.activity.realname.RealNameFragment;
import com.ralrirex.mobile.ui.activity.usercenter.UserCenterNavigator;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

public class AccountFragment extends Fragment implements AccountView, View.OnClickListener, FragmentManager.OnBackStackChangedListener {
    private AccountPresenter presenter;

    private TextView accountInfoView;
    private TextView changePwdView;
    private TextView platformMoneyView;
    private LinearLayout bindPhoneLayout;
    private LinearLayout realNameLayout;
    private LinearLayout privacyAgreementLayout;
    private TextView switchAccountView;
    private TextView phoneBoundView;
    private TextView idVerifiedView;
    private TextView phoneBoundTitleView;
    /**
     * Set by showAccountInfo; decides whether the phone row opens the change-binding page or the
     * first-time binding page.
     */
    private boolean phoneBound;
    // privacy agreement url
    private String privacyUrl;
    private View bindPhoneLine;
    private View privacyAgreementLine;
    private LinearLayout platformMoneyLayout;
    private View platformMoneyLine;
    /**
     * The host activity, cast in onAttach.
     */
    private UserCenterNavigator navigator;

    /**
     * The presenter's constructor calls setPresenter on this fragment, so the presenter is wired
     * before the fragment is attached.
     */
    public static AccountFragment newInstance(int rootLayoutId) {
        Bundle bundle = new Bundle();
        bundle.putInt("rootLayoutId", rootLayoutId);
        AccountFragment accountFragment = new AccountFragment();
        accountFragment.setArguments(bundle);
        new AccountPresenterImpl(accountFragment);
        return accountFragment;
    }

    /**
     * 显示切换帐号弹框
     */
    private void showSwitchAccountDialog() {
        // Confirm dismisses the dialog and logs out through the presenter, which also finishes the
        // activity; the other button only dismisses.
        BaseDialogUtils.CommonDialog(getActivity(), getString(ResUtil.getStringId(getActivity(), "tfz_str_warm_prompt")),
                getString(ResUtil.getStringId(getActivity(), "tfz_str_switch_account_tips")),
                getString(ResUtil.getStringId(getActivity(), "tfz_str_affirm_the_switch")),
                getString(ResUtil.getStringId(getActivity(), "tfz_str_continue_game")),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        presenter.logout();

                    }
                },
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                    }
                }, 0).show();
    }

    @Override
    public void openBindPhone() {
        // Uses phoneBound from the last showAccountInfo. Before any data arrives it is false, so
        // the binding page opens.
        navigator.showFragment(phoneBound ? ChangeBindPhoneFragment.newInstance() : BindPhoneFragment.newInstance());
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    @Override
    public void finishActivity() {
        // Does nothing if the fragment is no longer attached to an activity.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement UserCenterNavigator.
        navigator = (UserCenterNavigator) context;
    }

    @Override
    public void onBackStackChanged() {
        // Failures such as getActivity returning null after detaching are printed and ignored.
        try {
            FragmentManager manager = getActivity().getSupportFragmentManager();
            if (manager != null) {
                int id = ResUtil.getId(getActivity(), "contentFrame");
                Fragment fragment = manager.findFragmentById(id);
                if (fragment != null) {
                    // Calling onResume directly reruns presenter.start when the fragment in
                    // contentFrame is this one.
                    fragment.onResume();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until a presenter is set; views are matched by identity.
        if (presenter != null) {
            if (v == changePwdView) {
                presenter.openChangePassword();
            } else if (v == bindPhoneLayout) {
                presenter.openBindPhone();
            } else if (v == realNameLayout) {
                presenter.openRealName();
            } else if (v == switchAccountView) {
                showSwitchAccountDialog();
            } else if (v == privacyAgreementLayout) {
                LogUtil.i("privacyAgreementUrl = " + privacyUrl);
                CommonFragmentDialog privacyDialog = CommonFragmentDialog.newInstance(privacyUrl);
                // Shown with the activity's framework FragmentManager rather than the support
                // manager used elsewhere in this class. privacyUrl may be null if reading the
                // config failed.
                privacyDialog.show(getActivity().getFragmentManager(), "");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResUtil.getLayoutId(getActivity(), "tfz_fragment_account"), container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // bindViews adds this listener with each view
        getActivity().getSupportFragmentManager().removeOnBackStackChangedListener(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the shown data on every resume, including when onBackStackChanged calls
        // onResume directly.
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    public void openRealName() {
        RealNameFragment instance = RealNameFragment.newInstance();
        navigator.showFragment(instance);
    }

    private void bindViews(View view) {
        // A clickable root keeps taps from passing through to views under this fragment.
        view.setClickable(true);
        accountInfoView = view.findViewById(ResUtil.getId(getActivity(), "account_info_tv"));
        changePwdView = view.findViewById(ResUtil.getId(getActivity(), "change_pwd_ll"));
        platformMoneyLayout = view.findViewById(ResUtil.getId(getActivity(), "platform_money_ll"));
        platformMoneyLine = view.findViewById(ResUtil.getId(getActivity(), "platform_money_line"));
        platformMoneyView = view.findViewById(ResUtil.getId(getActivity(), "platform_money_tv"));
        bindPhoneLayout = view.findViewById(ResUtil.getId(getActivity(), "bind_phone_ll"));
        bindPhoneLine = view.findViewById(ResUtil.getId(getActivity(), "bind_phone_line"));
        privacyAgreementLayout = view.findViewById(ResUtil.getId(getActivity(), "privacy_agreement_ll"));
        privacyAgreementLine = view.findViewById(ResUtil.getId(getActivity(), "privacy_agreement_line"));
        realNameLayout = view.findViewById(ResUtil.getId(getActivity(), "real_name_ll"));
        switchAccountView = view.findViewById(ResUtil.getId(getActivity(), "switch_account_tv"));
        phoneBoundView = view.findViewById(ResUtil.getId(getActivity(), "phone_bound_tv"));
        phoneBoundTitleView = view.findViewById(ResUtil.getId(getActivity(), "phone_bound_title_tv"));
        idVerifiedView = view.findViewById(ResUtil.getId(getActivity(), "id_verified_tv"));

        changePwdView.setOnClickListener(this);
        bindPhoneLayout.setOnClickListener(this);
        realNameLayout.setOnClickListener(this);
        switchAccountView.setOnClickListener(this);
        privacyAgreementLayout.setOnClickListener(this);
        getArguments().getInt("rootLayoutId");
        // Registered on each view creation and removed in onDestroyView, so each live view has one
        // registration.
        getActivity().getSupportFragmentManager().addOnBackStackChangedListener(this);
        // When the SDK parameter HIDE_BIND_PHONE is true, the bind-phone row and its divider are
        // hidden.
        Boolean hide_bind_phone = TfzSDK.getInstance().getSDKParams().getBoolean("HIDE_BIND_PHONE");
        bindPhoneLine.setVisibility(hide_bind_phone ? View.GONE : View.VISIBLE);
        bindPhoneLayout.setVisibility(hide_bind_phone ? View.GONE : View.VISIBLE);
        SpHelperUtil spHelperUtil = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication());
        // Platform money appears only when the stored is_login value is exactly "1"; a missing
        // value reads as "" and hides the row.
        if (spHelperUtil.get("is_login", "").equals("1")) {
            platformMoneyLayout.setVisibility(View.VISIBLE);
            platformMoneyLine.setVisibility(View.VISIBLE);
        } else {
            platformMoneyLayout.setVisibility(View.GONE);
            platformMoneyLine.setVisibility(View.GONE);
        }
        // Any failure while reading the config is swallowed, leaving the privacy row at its
        // layout-defined visibility and privacyUrl as it was.
        try {
            privacyUrl = ConfigStore.getInstance().getConfig().getPrivacyProtocolUrl();
            String user_protocol_show = ConfigStore.getInstance().getConfig().getUser_protocol_show();
            // The row shows only for the value "1"; null, empty or any other value hides it.
            if (!TextUtils.isEmpty(user_protocol_show) && user_protocol_show.equals("1")) {
                privacyAgreementLayout.setVisibility(View.VISIBLE);
                privacyAgreementLine.setVisibility(View.VISIBLE);
            } else {
                privacyAgreementLayout.setVisibility(View.GONE);
                privacyAgreementLine.setVisibility(View.GONE);
            }
        } catch (Throwable e) {

        }

    }

    @Override
    public void openChangePassword() {
        ChangePwdFragment changePwdFragment = ChangePwdFragment.newInstance();
        navigator.showFragment(changePwdFragment);
    }

    @Override
    public void setPresenter(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Package-level accessor that ChangePwdDialogListener uses to reach the presenter.
     */
    static AccountPresenter getPresenter(AccountFragment fragment) {
        return fragment.presenter;
    }

    @Override
    public void showAccountInfo(String info, String phone, String id, boolean isBindPhone, String platformMoney) {
        accountInfoView.setText(info);
        phoneBoundView.setVisibility(isBindPhone ? View.VISIBLE : View.GONE);
        phoneBoundView.setText(phone);
        phoneBound = isBindPhone;
        idVerifiedView.setText(id);
        phoneBoundTitleView.setText(isBindPhone ? ResUtil.getStringId(getActivity(), "tfz_str_change_bind_phone1") : ResUtil.getStringId(getActivity(), "tfz_str_binding_phone"));
        platformMoneyView.setText(platformMoney);
    }

}
