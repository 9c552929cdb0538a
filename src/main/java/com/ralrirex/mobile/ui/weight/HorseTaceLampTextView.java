package com.ralrirex.mobile.ui.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text scrolls by (marquee).
 */
public class HorseTaceLampTextView extends TextView {
    // SKELETON: behaviour to be written

    public HorseTaceLampTextView(Context context) {
        super(context);
    }

    public HorseTaceLampTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorseTaceLampTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
