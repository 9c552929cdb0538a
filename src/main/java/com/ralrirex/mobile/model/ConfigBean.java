/*
 * Gson model of a server configuration response. The outer bean wraps a single nested Config,
 * whose fields are named after the JSON keys and hold mostly string flags, URLs and contact
 * details. ConfigStore saves and restores a Config on its own, so the nested class is what lasts
 * between launches. Some getter and setter names differ from the field names, but Gson reads and
 * writes the fields, so the JSON keys follow the field names.
 */
package com.ralrirex.mobile.model;

import com.google.gson.annotations.SerializedName;

public class ConfigBean extends BaseBean {

    /**
     * Null when the response has no "config" object.
     */
    private Config config;

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    /**
     * Static nested, so Gson can build it without an outer ConfigBean and ConfigStore can
     * serialize it alone.
     */
    public static class Config {
        /**
         * Flags here come as strings, not booleans, so callers compare text values. Only
         * channel_callback is typed as boolean.
         */
        private String login_swift;
        private String notice;
        private String buoy;
        private String examining;
        /**
         * Fields given a "" or "0" default keep it when the key is absent, because Gson builds
         * Config through its no-argument constructor. An explicit JSON null still overrides the
         * default, and fields with no initializer stay null when absent.
         */
        private String gm_url = "";
        private String gm_qq = "";
        /**
         * Stays null when the key is missing, unlike gm_url, gm_qq and gm_phone, which start as
         * empty strings.
         */
        private String gm_qq_group_key;
        private String gm_phone = "";
        private String wechat_mp;
        private String game_url = "";
        private String guide_url;
        private String red_bag_url;
        private String download_url;
        private String kid_online_time;
        private String kid_ban_time;
        private String backup_app_url;
        private String adult_verify = "";
        private String bind_cellphone = "";
        /**
         * "native" is a Java keyword, so the field is named isnative and this annotation maps it
         * to the JSON key "native". getNative and setNative read and write it.
         */
        @SerializedName("native")
        private String isnative = "";
        /**
         * "0" when the key is missing, so a reader that compares against "1" sees false by
         * default.
         */
        private String is_holiday = "0";
        private String minigame_url = "";
        private String ban_sim = "";
        private String user_protocol_switch = "";
        private String register_method;
        /**
         * Also "0" when absent, matching is_holiday.
         */
        private String is_login = "0";
        private String user_protocol_show = "";
        private String user_protocol_url;
        private String privacy_protocol_url;
        private String force_adult_verify;
        private String update_content;
        private String update_switch;
        private String update_url;//版本更新url
        private String update_imei;
        private String wechat_mp_img;
        /**
         * A primitive, so it reads false when the key is absent.
         */
        private boolean channel_callback;
        private String bind_cellphone_money;
        private String bind_cellphone_frequency;
        private String wechat_appid;

        public String getLogin_swift() {
            return login_swift;
        }

        public void setLogin_swift(String login_swift) {
            this.login_swift = login_swift;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getBuoy() {
            return buoy;
        }

        public void setBuoy(String buoy) {
            this.buoy = buoy;
        }

        public String getExamining() {
            return examining;
        }

        public void setExamining(String examining) {
            this.examining = examining;
        }

        public String getGm_url() {
            return gm_url;
        }

        public void setGm_url(String gm_url) {
            this.gm_url = gm_url;
        }

        public String getGm_qq() {
            return gm_qq;
        }

        public void setGm_qq(String gm_qq) {
            this.gm_qq = gm_qq;
        }

        public String getGm_qq_group_key() {
            return gm_qq_group_key;
        }

        public void setGm_qq_group_key(String gm_qq_group_key) {
            this.gm_qq_group_key = gm_qq_group_key;
        }

        public String getGm_phone() {
            return gm_phone;
        }

        public void setGm_phone(String gm_phone) {
            this.gm_phone = gm_phone;
        }

        /**
         * Named getWechatMp while the setter is setWechat_mp. Both use the wechat_mp field, and
         * the JSON key stays wechat_mp.
         */
        public String getWechatMp() {
            return wechat_mp;
        }

        public void setWechat_mp(String wechat_mp) {
            this.wechat_mp = wechat_mp;
        }

        public String getGame_url() {
            return game_url;
        }

        public void setGame_url(String game_url) {
            this.game_url = game_url;
        }

        public String getGuide_url() {
            return guide_url;
        }

        public void setGuide_url(String guide_url) {
            this.guide_url = guide_url;
        }

        public String getRedBagUrl() {
            return red_bag_url;
        }

        public void setRed_bag_url(String red_bag_url) {
            this.red_bag_url = red_bag_url;
        }

        /**
         * Unlike most accessors here, both getter and setter are camel case. The key is still
         * download_url.
         */
        public String getDownloadUrl() {
            return download_url;
        }

        public void setDownloadUrl(String download_url) {
            this.download_url = download_url;
        }

        public String getKid_online_time() {
            return kid_online_time;
        }

        public void setKid_online_time(String kid_online_time) {
            this.kid_online_time = kid_online_time;
        }

        public String getKid_ban_time() {
            return kid_ban_time;
        }

        public void setKid_ban_time(String kid_ban_time) {
            this.kid_ban_time = kid_ban_time;
        }

        public String getBackup_app_url() {
            return backup_app_url;
        }

        public void setBackup_app_url(String backup_app_url) {
            this.backup_app_url = backup_app_url;
        }

        public String getAdult_verify() {
            return adult_verify;
        }

        public void setAdult_verify(String adult_verify) {
            this.adult_verify = adult_verify;
        }

        public String getBind_cellphone() {
            return bind_cellphone;
        }

        public void setBind_cellphone(String bind_cellphone) {
            this.bind_cellphone = bind_cellphone;
        }

        /**
         * Returns the value read from the JSON key "native".
         */
        public String getNative() {
            return isnative;
        }

        public void setNative(String isnative) {
            this.isnative = isnative;
        }

        public String getIs_holiday() {
            return is_holiday;
        }

        public void setIs_holiday(String is_holiday) {
            this.is_holiday = is_holiday;
        }

        public String getMiniGame_url() {
            return minigame_url;
        }

        public void setMiniGame_url(String minigame_url) {
            this.minigame_url = minigame_url;
        }

        public String getBan_sim() {
            return ban_sim;
        }

        public void setBan_sim(String ban_sim) {
            this.ban_sim = ban_sim;
        }

        public String getUser_protocol_switch() {
            return user_protocol_switch;
        }

        public void setUser_protocol_switch(String user_protocol_switch) {
            this.user_protocol_switch = user_protocol_switch;
        }

        /**
         * The camel-case accessor names do not change the key, which stays register_method.
         */
        public String getRegisterMethod() {
            return register_method;
        }

        public void setRegisterMethod(String register_method) {
            this.register_method = register_method;
        }

        public String getIs_login() {
            return is_login;
        }

        public void setIs_login(String is_login) {
            this.is_login = is_login;
        }

        public String getUser_protocol_show() {
            return user_protocol_show;
        }

        public void setUser_protocol_show(String user_protocol_show) {
            this.user_protocol_show = user_protocol_show;
        }

        /**
         * The protocol URL fields have no default, so they are null when the response omits them,
         * while user_protocol_switch and user_protocol_show start as "".
         */
        public String getUserProtocolUrl() {
            return user_protocol_url;
        }

        public void setUserProtocolUrl(String user_protocol_url) {
            this.user_protocol_url = user_protocol_url;
        }

        public String getPrivacyProtocolUrl() {
            return privacy_protocol_url;
        }

        public void setPrivacyProtocolUrl(String privacy_protocol_url) {
            this.privacy_protocol_url = privacy_protocol_url;
        }

        public String getForceAdultVerify() {
            return force_adult_verify;
        }

        public void setForceAdultVerify(String force_adult_verify) {
            this.force_adult_verify = force_adult_verify;
        }

        public String getUpdateContent() {
            return update_content;
        }

        public void setUpdateContent(String update_content) {
            this.update_content = update_content;
        }

        public String getUpdateSwitch() {
            return update_switch;
        }

        public void setUpdateSwitch(String update_switch) {
            this.update_switch = update_switch;
        }

        public String getUpdateUrl() {
            return update_url;
        }

        public void setUpdateUrl(String update_url) {
            this.update_url = update_url;
        }

        public String getUpdateImei() {
            return update_imei;
        }

        public void setUpdateImei(String update_imei) {
            this.update_imei = update_imei;
        }

        public String getWechatMpImg() {
            return wechat_mp_img;
        }

        public void setWechat_mp_img(String wechat_mp_img) {
            this.wechat_mp_img = wechat_mp_img;
        }

        /**
         * Returns false when the key was absent.
         */
        public boolean getChannelCallback() {
            return channel_callback;
        }

        public void setChannelCallback(boolean channel_callback) {
            this.channel_callback = channel_callback;
        }

        public String getBindCellphoneMoney() {
            return bind_cellphone_money;
        }

        public void setBind_cellphone_money(String bind_cellphone_money) {
            this.bind_cellphone_money = bind_cellphone_money;
        }

        public String getBindCellphoneFrequency() {
            return bind_cellphone_frequency;
        }

        public void setBind_cellphone_frequency(String bind_cellphone_frequency) {
            this.bind_cellphone_frequency = bind_cellphone_frequency;
        }

        public String getWechat_appid() {
            return wechat_appid;
        }

        public void setWechat_appid(String wechat_appid) {
            this.wechat_appid = wechat_appid;
        }

        /**
         * Prints seven fields: login_swift, buoy, examining, gm_url, gm_qq, gm_phone and game_url.
         * The first three are unquoted, the rest quoted, and a null prints as null.
         */
        @Override
        public String toString() {
            return "Config{" +
                    "login_swift=" + login_swift +
                    ", buoy=" + buoy +
                    ", examining=" + examining +
                    ", gm_url='" + gm_url + '\'' +
                    ", gm_qq='" + gm_qq + '\'' +
                    ", gm_phone='" + gm_phone + '\'' +
                    ", game_url='" + game_url + '\'' +
                    '}';
        }
    }

    /**
     * Delegates to Config.toString, or prints config=null when no config was parsed.
     */
    @Override
    public String toString() {
        return "ConfigBean{" +
                "config=" + config +
                '}';
    }
}
