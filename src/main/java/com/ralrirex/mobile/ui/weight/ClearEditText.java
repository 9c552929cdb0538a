/*
 * Keeps a clear button in the end compound-drawable slot: a TextWatcher and onFocusChanged both
 * call updateClearButton to put it there or take it out, and onTouchEvent treats a lift inside
 * that slot as a tap only while the slot holds the drawable.
 */
package com.ralrirex.mobile.ui.weight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear button at its end, shown while it has focus and text. Tapping the button
 * empties the field and tells the OnClearContentLinstener.
 */
public class ClearEditText extends EditText {

    /**
     * Told when the content was cleared, with the cursor position it had.
     */
    public interface OnClearContentLinstener {
        void clear(int position);
    }

    private OnClearContentLinstener clearContentLinstener;
    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // setCompoundDrawables draws with the bounds as set, so they are set by hand at 1.2 times
        // the text size, e.g. 40px text gives a 48x48 button.
        clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) (getTextSize() * 1.2f);
        clearDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Text set by the super constructor came before the watcher existed, so the button is
        // updated once here.
        updateClearButton();
    }

    public void setClearContentLinstener(OnClearContentLinstener listener) {
        this.clearContentLinstener = listener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearButton();
    }

    private void updateClearButton() {
        // The super constructor can call onFocusChanged before init has made the drawable, and
        // then there is nothing to show yet.
        if (clearDrawable == null) {
            return;
        }
        boolean show = hasFocus() && isEnabled() && length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // Only the end slot changes; the start, top and bottom drawables are put back as they
        // were.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tap counts when it lifts within the button's width of the right padding edge, e.g.
        // width 500, right padding 20 and button 48 gives x from 432.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            // Read before setText(""), which moves the cursor to 0.
            int position = getSelectionStart();
            setText("");
            if (clearContentLinstener != null) {
                clearContentLinstener.clear(position);
            }
            // Consuming the lift keeps the EditText from handling it as a normal tap.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
