package com.ralrirex.mobile.ui.weight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line TextView whose text scrolls by without end (marquee), focused or not.
 */
public class HorseTaceLampTextView extends TextView {

    public HorseTaceLampTextView(Context context) {
        super(context);
        init();
    }

    public HorseTaceLampTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorseTaceLampTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setSelected(true);
    }

    /** A marquee only runs in a focused view. */
    @Override
    public boolean isFocused() {
        return true;
    }
}
