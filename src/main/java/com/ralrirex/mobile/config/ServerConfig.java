package com.ralrirex.mobile.config;

import android.content.Context;

import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK server's address, set from the shipped SDK params (TFZ_SERVER_URL, ending with "/") when
 * they are loaded, and the local record of paid orders ("order_record", newest last).
 */
public class ServerConfig {
    public static String BASE_URL = "";
    /** Where the aggregate login posts. */
    public static String DEFAULT_URL = "";
    /** Where the real-name certification posts. */
    public static String CERTIFICATION_URL = "";

    private static ServerConfig instance;
    private Context context;

    public static void setBaseUrl(String url) {
        BASE_URL = url;
        DEFAULT_URL = url;
        CERTIFICATION_URL = url;
    }

    public static synchronized ServerConfig getInstance(Context context) {
        if (instance == null) {
            instance = new ServerConfig();
        }
        instance.context = context;
        return instance;
    }

    public void recordOrder(String username, String amount, String orderId) {
        try {
            SpHelperUtil sp = SpHelperUtil.getInstance(context);
            JSONArray orders = new JSONArray(sp.get("order_record", "[]"));
            JSONObject order = new JSONObject();
            order.put("username", username);
            order.put("amount", amount);
            order.put("order_id", orderId);
            orders.put(order);
            sp.put("order_record", orders.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
