package com.ralrirex.mobile.ui.weight.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The SDK's dialogs, built in code: loading, a two-button prompt and the red packet result.
 */
public class BaseDialogUtils {

    /**
     * A dialog with a spinner and the tip; it cannot be cancelled. Not shown yet.
     */
    public static Dialog LoadingDialog(Activity activity, String tip) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(activity));
        TextView tipView = new TextView(activity);
        tipView.setText(tip);
        tipView.setPadding(padding, 0, 0, 0);
        layout.addView(tipView);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * A prompt with a title, a message and two buttons. Not shown yet.
     *
     * @param theme the dialog theme, 0 for the default
     */
    public static Dialog CommonDialog(Activity activity, String title, String msg, String okText, String cancelText,
                                      DialogInterface.OnClickListener okListener,
                                      DialogInterface.OnClickListener cancelListener, int theme) {
        AlertDialog.Builder builder = theme == 0 ? new AlertDialog.Builder(activity)
                : new AlertDialog.Builder(activity, theme);
        return builder.setTitle(title)
                .setMessage(msg)
                .setPositiveButton(okText, okListener)
                .setNegativeButton(cancelText, cancelListener)
                .create();
    }

    /**
     * The red packet result, titled with its name, the message being pre + money. Shown before it
     * is returned.
     */
    public static Dialog openRedPacketDialogResult(Activity activity, String name, String pre, String money,
                                                   DialogInterface.OnClickListener confirmListener,
                                                   DialogInterface.OnClickListener cancelListener) {
        Dialog dialog = new AlertDialog.Builder(activity)
                .setTitle(name)
                .setMessage((pre == null ? "" : pre) + (money == null ? "" : money))
                .setPositiveButton(android.R.string.ok, confirmListener)
                .setNegativeButton(android.R.string.cancel, cancelListener)
                .create();
        dialog.show();
        return dialog;
    }
}
