/*
 * Saves one ConfigBean.Config as JSON under the "config_data" key of the SpHelperUtil store and
 * reads it back. Each save replaces the one before, and getConfig returns null until the first
 * save.
 */
package com.ralrirex.mobile.info;

import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.model.ConfigBean;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

public class ConfigStore {

    private static ConfigStore instance = null;

    /**
     * Lazy singleton built under a class lock. The object keeps no fields, so the stored string is
     * all the state there is.
     */
    public static ConfigStore getInstance() {
        if (null == instance) {
            synchronized (ConfigStore.class) {
                if (null == instance) {
                    instance = new ConfigStore();
                }
            }
        }
        return instance;
    }

    public void saveConfig(ConfigBean.Config configBean) {
        String json = GsonUtil.getInstance().toJson(configBean);
        LogUtil.i("saveConfigBean :" + json);
        SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("config_data", json);
    }

    public ConfigBean.Config getConfig() {
        String json = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("config_data", "");
        if (!TextUtils.isEmpty(json)) {
            // The stored JSON is parsed back into a Config, with field defaults filling in for
            // keys the saved JSON lacks.
            return GsonUtil.getInstance().toModel(json, ConfigBean.Config.class);
        }
        return null;
    }
}
