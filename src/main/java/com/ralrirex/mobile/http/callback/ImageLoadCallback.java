package com.ralrirex.mobile.http.callback;

import android.graphics.Bitmap;

/**
 * Receives a loaded image (the captcha of the forgot-password step).
 */
public interface ImageLoadCallback {
    void showCaptcha(Bitmap bitmap);
}
