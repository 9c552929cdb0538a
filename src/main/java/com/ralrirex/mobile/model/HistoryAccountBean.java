package com.ralrirex.mobile.model;

import java.util.List;

/**
 * The accounts used on this device ("/sdk/imei").
 */
public class HistoryAccountBean extends BaseBean {
    private List<ItemsBean> items;

    public HistoryAccountBean() {
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * One account: its username and the device id it was used on.
     */
    public static class ItemsBean {
        private String username;
        private String imei;

        public ItemsBean() {
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }
    }
}
