/*
 * Turns pairs of names and values into a "route?body" message, which HttpUtils.execute later
 * splits again at the first "?". Each named method only fixes the route and the field names. build
 * appends the shared fields after the caller's pairs: the game id from the metadata, the device
 * id, the channel and the stored session_id.
 */
package com.ralrirex.mobile.http;

import android.os.Bundle;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.info.DeviceInfo;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.net.URLEncoder;

/**
 * Builds the messages HttpUtils sends: the route, "?", then the form body. Every message also
 * carries the game id, the device id, the channel and the current session.
 */
public class ReqMsgUtil {
    private static ReqMsgUtil instance;

    public static synchronized ReqMsgUtil getInstance() {
        if (instance == null) {
            instance = new ReqMsgUtil();
        }
        return instance;
    }

    /**
     * A message to path with the given names and values, in pairs.
     */
    public String build(String path, String... namesAndValues) {
        StringBuilder body = new StringBuilder();
        // A trailing name without a value is dropped, so build("/x", "a", "1", "b") sends only a=1
        // before the shared fields.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            append(body, namesAndValues[i], namesAndValues[i + 1]);
        }
        TfzSDK sdk = TfzSDK.getInstance();
        Bundle metaData = sdk.getMetaData();
        // Bundle.getInt gives 0 for a missing key, so game_id is then "0". It is "" only when
        // there is no metadata at all.
        append(body, "game_id", metaData == null ? "" : String.valueOf(metaData.getInt("TFZ350_GAME_ID")));
        append(body, "device_imei", DeviceInfo.getInstance().getDeviceImei());
        append(body, "channel", sdk.getCurrChannel());
        // Without an application, the session_id field is left out entirely rather than sent
        // empty.
        if (sdk.getApplication() != null) {
            append(body, "session_id", SpHelperUtil.getInstance(sdk.getApplication()).get("session_id", ""));
        }
        return path + "?" + body;
    }

    private static void append(StringBuilder body, String name, String value) {
        try {
            if (body.length() > 0) {
                body.append('&');
            }
            // Only values are encoded (UTF-8, with a space as "+"), while names go in as given. A
            // null value becomes empty; for example, "a b" is sent as a+b.
            body.append(name).append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public String login(String username, String password) {
        return build("/login", "username", username, "password", password);
    }

    public String register(String username, String password) {
        return build("/register", "username", username, "password", password);
    }

    public String getLoginHistory() {
        return build("/sdk/imei");
    }

    public String getPhoneCode(String phone) {
        // Uses the same route as cellphone. This call sends the phone alone, while cellphone adds
        // the code and the account fields.
        return build("/login/openid/!/type/cellphone", "phone", phone);
    }

    public String cellphone(String phone, String code, String openid, String nickname, String avatar, String username) {
        return build("/login/openid/!/type/cellphone", "phone", phone, "code", code, "openid", openid,
                "nickname", nickname, "avatar", avatar, "username", username);
    }

    public String certification(String realName, String idCard) {
        return build("/user/certification", "name", realName, "id_card", idCard);
    }

    public String pay(String username, String price, String extension, String serverId, String roleName,
                      String productName, String roleId) {
        return build("/pay/order", "username", username, "price", price, "extension", extension,
                "server_id", serverId, "role_name", roleName, "product_name", productName, "role_id", roleId);
    }

    public String aggregateLogin(String token, String loginData, String channel) {
        return build("/sdk/aggregate_login", "token", token, "login_data", loginData, "pack_channel", channel);
    }
}
