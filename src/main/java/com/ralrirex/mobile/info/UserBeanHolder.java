/*
 * Stores the logged-in user as JSON under "user_data" through static methods, so callers need no
 * instance. It writes the same key as UserBeanStore, so a save through either class is read back
 * by both.
 */
package com.ralrirex.mobile.info;

import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.model.LoginBean;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

public class UserBeanHolder {

    private static UserBeanHolder instance = null;

    /**
     * Lazy singleton under a class lock; the static methods below work without it.
     */
    public static UserBeanHolder getInstance() {
        if (null == instance) {
            synchronized (UserBeanHolder.class) {
                if (null == instance) {
                    instance = new UserBeanHolder();
                }
            }
        }
        return instance;
    }


    public static void saveUserBean(LoginBean.UserBean userBean) {
        String json = GsonUtil.getInstance().toJson(userBean);
        // the serialized user holds password and token, so it is not logged
        LogUtil.i("saveUserBean");
        SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("user_data", json);
    }

    /**
     * Returns null when nothing is stored or the stored string is empty. Otherwise it returns the
     * object parsed from the JSON, and changes to it reach storage only through another
     * saveUserBean.
     */
    public static LoginBean.UserBean getUserBean() {
        String json = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("user_data", "");
        if (!TextUtils.isEmpty(json)) {
            return GsonUtil.getInstance().toModel(json, LoginBean.UserBean.class);
        }
        return null;
    }

}
