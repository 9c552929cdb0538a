package com.ralrirex.mobile.info;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;

import java.util.UUID;

/**
 * The device id the server knows this device by: the Android id, or, where there is none, an id
 * made from the build fingerprint.
 */
public class DeviceInfo {
    private static DeviceInfo instance;

    public static synchronized DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public String getDeviceImei() {
        String id = null;
        try {
            id = Settings.Secure.getString(TfzSDK.getInstance().getApplication().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(id)) {
            id = UUID.nameUUIDFromBytes(("tfz" + Build.FINGERPRINT).getBytes()).toString().replace("-", "");
        }
        return id;
    }
}
