package com.ralrirex.mobile.model;

/**
 * A red packet offered by the web page: its name, the text before the amount, and the amount.
 */
public class RedPacketBean {
    private String id;
    private String red_bag_name;
    private String pre;
    private String money;

    public RedPacketBean() {
    }

    public String getId() {
        return id;
    }

    public String getRed_bag_name() {
        return red_bag_name;
    }

    public String getPre() {
        return pre;
    }

    public String getMoney() {
        return money;
    }
}
