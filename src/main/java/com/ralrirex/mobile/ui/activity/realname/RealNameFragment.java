/*
 * Real-name entry screen. newInstance pairs the fragment with a RealNamePresenter, which binds
 * itself through setPresenter. onCreateView inflates the layout and wires the name field, ID
 * field, submit button and close icon. onStart runs after the views exist and asks the presenter
 * to fill, and possibly lock, the fields from saved preferences. Clicks go to the presenter, which
 * calls back into the show and loading methods; both success and close leave through the
 * activity's back press.
 */
package com.ralrirex.mobile.ui.activity.realname;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;

/**
 * Real-name authentication fragment for identity verification.
 * <p>Follows the MVP pattern:</p>
 * <ul>
 *     <li>{@link RealNameContract}: handles user actions and the request.</li>
 *     <li>{@link RealNameView}: handles view initialization and UI rendering.</li>
 * </ul>
 */
public class RealNameFragment extends Fragment implements View.OnClickListener, RealNameView {

    private EditText nameEdit;
    private EditText idCardEdit;
    private Button submitButton;
    private ImageView closeImage;
    /**
     * Created on the first showLoading and reused for later submits.
     */
    private Dialog loadingDialog;

    /**
     * Set by the presenter's constructor through setPresenter; if the fragment was created without
     * newInstance it stays null and onStart skips start().
     */
    private RealNameContract presenter;

    /**
     * Creates a new instance of RealNameFragment.
     *
     * @return a new RealNameFragment with its presenter attached
     */
    public static RealNameFragment newInstance() {
        RealNameFragment realNameFragment = new RealNameFragment();
        // The presenter constructor calls setPresenter on the fragment, so the returned presenter
        // need not be kept.
        new RealNamePresenter(realNameFragment);
        return realNameFragment;
    }


    @Override
    public void onClick(View v) {
        if (submitButton == v) {
            // Raw field text is passed on; empty checks and name masking happen in the presenter.
            presenter.submitRealName(nameEdit.getText().toString(), idCardEdit.getText().toString());
        } else if (closeImage == v) {
            presenter.close();
        }
    }

    /**
     * Binds and initializes UI components: EditTexts, Buttons, and ImageView.
     *
     * @param v the root view to bind views from
     */
    private void bindViews(View v) {
        // A clickable root consumes taps, so they do not fall through to views underneath the
        // fragment.
        v.setClickable(true);
        // Ids are looked up by name through ResUtil; the layout must contain all four, or setting
        // the listeners below throws NullPointerException.
        nameEdit = v.findViewById(ResUtil.getId(getActivity(), "real_name_et"));
        idCardEdit = v.findViewById(ResUtil.getId(getActivity(), "idcard_et"));
        submitButton = v.findViewById(ResUtil.getId(getActivity(), "submit_btn"));
        submitButton.setOnClickListener(this);
        closeImage = v.findViewById(ResUtil.getId(getActivity(), "close_iv"));
        closeImage.setOnClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root tag's layout params are not resolved against container.
        View v = LayoutInflater.from(getActivity()).inflate(ResUtil.getLayoutId(getActivity(), "tfz_fragment_realname"), null);
        bindViews(v);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            // onCreateView has already bound the views, so the presenter can update the fields
            // here.
            presenter.start();
        }
    }

    @Override
    public void closeFragment() {
        if (getActivity() != null) {
            // Does nothing while detached, since there is no activity to go back from.
            getActivity().onBackPressed();
        }
    }

    @Override
    public void dimissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public Context getContext() {
        // Overrides Fragment.getContext to return the host activity, which is null after
        // detaching; the presenter reads preferences through it.
        return getActivity();
    }

    @Override
    public void showIDCardEmpty() {
        // The resource id is looked up against the application, but getString on the fragment
        // still requires it to be attached.
        ToastUtil.showToast(getActivity(), getString(ResUtil.getStringId(TfzSDK.getInstance().getApplication(), "tfz_str_please_enter_the_eighteen_digit_id_number")));
    }

    @Override
    public void showLoading() {
        if (getActivity() != null) {
            if (loadingDialog == null) {
                loadingDialog = BaseDialogUtils.LoadingDialog(getActivity(), getString(ResUtil.getStringId(getActivity(), "tfz_str_loading")));
            }
            loadingDialog.show();
        }
    }

    @Override
    public void showNameAndIdCard(String name, String idCard, boolean locked) {

        // With locked true, both fields are locked and submit is hidden. With false, editing is
        // re-enabled but the text and button are left as they are.
        nameEdit.setFocusable(!locked);
        nameEdit.setCursorVisible(!locked);
        nameEdit.setFocusableInTouchMode(!locked);

        idCardEdit.setFocusable(!locked);
        idCardEdit.setCursorVisible(!locked);
        idCardEdit.setFocusableInTouchMode(!locked);

        if(locked) {
            // These resources are format strings; the saved name, already masked when it was
            // stored, and the ID number are inserted into them.
            nameEdit.setText(getString(ResUtil.getStringId(getActivity(), "tfz_str_real_name"), name));
            idCardEdit.setText(getString(ResUtil.getStringId(getActivity(), "tfz_str_id_card"), idCard));
            submitButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNameEmpty() {
        ToastUtil.showToast(getActivity(), getString(ResUtil.getStringId(TfzSDK.getInstance().getApplication(), "tfz_str_please_enter_your_real_name")));
    }

    @Override
    public void showNotice(String notice) {
    }

    @Override
    public void showSuccess() {
        if (getActivity() != null) {
            // Success closes the screen the same way closeFragment does.
            getActivity().onBackPressed();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(getActivity(), msg);
    }

    @Override
    public void setPresenter(RealNameContract presenter) {
        // Called from the presenter's constructor.
        this.presenter = presenter;
    }

}
