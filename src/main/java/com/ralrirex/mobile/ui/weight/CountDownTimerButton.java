package com.ralrirex.mobile.ui.weight;

import android.widget.Button;

/**
 * Counts down on a button (the "get code" button) and disables it meanwhile.
 */
public class CountDownTimerButton {
    // SKELETON: behaviour to be written
    private final Button button;

    public CountDownTimerButton(Button button) {
        this.button = button;
    }

    public void start() {
    }
}
