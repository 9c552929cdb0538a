package com.ralrirex.mobile.ui.weight;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Counts down on a button (the "get code" button) and disables it meanwhile: 60 seconds shown as
 * "60s", "59s"..., then the button's own text and state come back.
 */
public class CountDownTimerButton {
    private static final long TOTAL = 60000;
    private final Button button;
    private final CharSequence text;
    private final CountDownTimer timer = new CountDownTimer(TOTAL, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            showSeconds(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            button.setText(text);
            button.setEnabled(true);
        }
    };

    public CountDownTimerButton(Button button) {
        this.button = button;
        this.text = button.getText();
    }

    public void start() {
        button.setEnabled(false);
        showSeconds(TOTAL);
        timer.start();
    }

    private void showSeconds(long millis) {
        button.setText((millis + 999) / 1000 + "s");
    }
}
