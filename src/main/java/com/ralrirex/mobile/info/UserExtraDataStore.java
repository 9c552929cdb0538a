/*
 * Keeps the latest TfzUserExtraData as JSON under "user_extra_data". Each save overwrites the
 * previous record, and getUserExtraData returns null until the first save.
 */
package com.ralrirex.mobile.info;

import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.TfzUserExtraData;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

public class UserExtraDataStore {

    private static UserExtraDataStore instance = null;

    /**
     * Lazy singleton built under a class lock. The object has no fields, so the stored string is
     * the only state.
     */
    public static UserExtraDataStore getInstance() {
        if (null == instance) {
            synchronized (UserExtraDataStore.class) {
                if (null == instance) {
                    instance = new UserExtraDataStore();
                }
            }
        }
        return instance;
    }

    public void saveUserExtraData(TfzUserExtraData userExtraData) {
        String json = GsonUtil.getInstance().toJson(userExtraData);
        LogUtil.i("saveUserExtraData :" + json);
        SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("user_extra_data", json);
    }

    public TfzUserExtraData getUserExtraData() {
        String json = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("user_extra_data", "");
        // An empty stored string counts the same as no record and gives null.
        if (!TextUtils.isEmpty(json)) {
            return GsonUtil.getInstance().toModel(json, TfzUserExtraData.class);
        }
        return null;
    }

}
