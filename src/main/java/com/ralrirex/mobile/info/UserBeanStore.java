/*
 * Instance-method twin of UserBeanHolder. It serializes the user to JSON under the shared
 * "user_data" key and parses it back, so data saved through either class is visible to both and
 * the last save wins.
 */
package com.ralrirex.mobile.info;

import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.model.LoginBean;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

public class UserBeanStore {

    private static UserBeanStore instance = null;

    /**
     * Lazy singleton built under a class lock. It keeps no fields, so the stored string is the
     * only state.
     */
    public static UserBeanStore getInstance() {
        if (null == instance) {
            synchronized (UserBeanStore.class) {
                if (null == instance) {
                    instance = new UserBeanStore();
                }
            }
        }
        return instance;
    }

    public void saveUserBean(LoginBean.UserBean userBean) {
        String json = GsonUtil.getInstance().toJson(userBean);
        // the serialized user holds password and token, so it is not logged
        LogUtil.i("saveUserBean");
        SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("user_data", json);
    }

    /**
     * Returns null when no user has been saved yet or the stored value is empty.
     */
    public LoginBean.UserBean getUserBean() {
        String json = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("user_data", "");
        if (!TextUtils.isEmpty(json)) {
            return GsonUtil.getInstance().toModel(json, LoginBean.UserBean.class);
        }
        return null;
    }

}
