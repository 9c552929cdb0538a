/*
 * Builds a one-button tip dialog whose message and button texts are looked up through ResUtil from
 * string resource names. newInstance puts the two names and a type in the arguments, and
 * onCreateView inflates tfz_dialog_common_tips, fills it in and sets whether the dialog can be
 * cancelled. setListeners must be called before the user acts: a button click goes to the confirm
 * listener and a cancel goes to the cancel listener. showDialog adds the fragment with a commit
 * that tolerates state loss.
 */
package com.ralrirex.mobile.ui;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ralrirex.mobile.utils.ResUtil;

/**
 * A tip dialog: a message and a button, both given as string resource names. Type 1 is a tip
 * that only its button closes.
 */
public class CommonTipsFragmentDialog extends DialogFragment {
    /**
     * These keys are shared by newInstance and onCreateView; the message and button keys hold
     * resource names, not the texts themselves.
     */
    private static final String ARG_MSG = "msg_res_name";
    private static final String ARG_BTN = "btn_res_name";
    private static final String ARG_TYPE = "type";
    /**
     * The listeners live in fields, not in the arguments, so a dialog the framework recreates
     * starts with both null, and the null checks below then drop the events.
     */
    private OnTipsClickListener confirmListener;
    private OnTipsClickListener cancelListener;

    /**
     * Told which button was clicked and its text.
     */
    public interface OnTipsClickListener {
        void onClick(int viewId, String clickStr);
    }

    public CommonTipsFragmentDialog() {
    }

    public static CommonTipsFragmentDialog newInstance(String msgResName, String btnResName, int type) {
        Bundle args = new Bundle();
        args.putString(ARG_MSG, msgResName);
        args.putString(ARG_BTN, btnResName);
        args.putInt(ARG_TYPE, type);
        CommonTipsFragmentDialog dialog = new CommonTipsFragmentDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * @param confirmListener told when the button is clicked
     * @param cancelListener  told when the dialog is cancelled (back or outside touch), may be null
     */
    public void setListeners(OnTipsClickListener confirmListener, OnTipsClickListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
    }

    public void showDialog(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the dialog be added even after the host activity has saved
        // its state, where a plain commit throws; a dialog added that way is not kept if that
        // saved state is restored.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // For example, type 1 gives false, so back and outside touches do nothing and onCancel
        // never fires; type 0 or any other value gives true.
        setCancelable(getArguments().getInt(ARG_TYPE) != 1);
        View view = inflater.inflate(ResUtil.getLayoutId(getActivity(), "tfz_dialog_common_tips"), container, false);
        ((TextView) view.findViewById(ResUtil.getId(getActivity(), "tfz_tips_msg")))
                .setText(ResUtil.getStringId(getActivity(), getArguments().getString(ARG_MSG)));
        final Button button = view.findViewById(ResUtil.getId(getActivity(), "tfz_tips_btn"));
        button.setText(ResUtil.getStringId(getActivity(), getArguments().getString(ARG_BTN)));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    // The listener gets the button's localized label; the click does not dismiss
                    // the dialog, so closing it is up to the listener.
                    confirmListener.onClick(v.getId(), button.getText().toString());
                }
            }
        });
        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            // A cancel is reported with id 0 and null text, which tells it apart from a button
            // click.
            cancelListener.onClick(0, null);
        }
    }
}
