package com.ralrirex.mobile.ui.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText with a clear button.
 */
public class ClearEditText extends EditText {
    // SKELETON: behaviour to be written

    /**
     * Told when the content was cleared.
     */
    public interface OnClearContentLinstener {
        void clear(int position);
    }

    private OnClearContentLinstener clearContentLinstener;

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setClearContentLinstener(OnClearContentLinstener listener) {
        this.clearContentLinstener = listener;
    }
}
