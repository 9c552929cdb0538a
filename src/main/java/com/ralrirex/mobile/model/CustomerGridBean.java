package com.ralrirex.mobile.model;

/**
 * One item of the customer service grid: title, icon and its index in the string array.
 */
public class CustomerGridBean {
    private String title;
    private int iconResId;
    private int index;

    public CustomerGridBean(String title, int iconResId, int index) {
        this.title = title;
        this.iconResId = iconResId;
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getIndex() {
        return index;
    }
}
