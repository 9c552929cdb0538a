/*
 * Holds SDK configuration as a string-to-string map and parses values into typed results when they
 * are read. The map constructor copies each entry through put. Every typed getter goes through
 * getString, so a missing key gives null for the boxed getters, -1 for getInt and false for
 * getBoolean.
 */
package com.ralrirex.game.sdk;

import java.util.HashMap;
import java.util.Map;

public class TfzSDKParams {
    private Map<String,String> configs = new HashMap<String,String>();

    public TfzSDKParams() {
    }

    public TfzSDKParams(Map<String,String> config) {
        this();
        // A null map leaves the parameters empty.
        if(config != null) {
            for(String key: config.keySet()) {
                this.put(key, config.get(key));
            }
        }
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public Boolean getBoolean(String key) {
        String value = getString(key);
        // Any text other than "true", ignoring case, also gives false.
        return value == null ?  false : Boolean.parseBoolean(value);
    }

    public Byte getByte(String key) {
        String value = getString(key);
        // Text that does not parse throws NumberFormatException, here and in the other numeric
        // getters.
        return value == null ? null : Byte.parseByte(value);
    }

    public Double getDouble(String key) {
        String value = getString(key);
        return value == null ? null : Double.parseDouble(value);
    }

    public Float getFloat(String key) {
        String value = getString(key);
        return value == null ? null : Float.parseFloat(value);
    }

    public int getInt(String key){
        String value = getString(key);
        // A missing key and a stored "-1" both give -1.
        return value == null ? -1 : Integer.parseInt(value);
    }

    public Long getLong(String key) {
        String value = getString(key);
        return value == null ? null : Long.parseLong(value);
    }

    public Short getShort(String key){
        String value = getString(key);
        return value == null ? null : Short.parseShort(value);
    }

    public String getString(String key) {
        // Also gives null for a key that is mapped to null.
        return configs.containsKey(key) ? configs.get(key) : null;
    }

    public void put(String key,String val) {
        configs.put(key, val);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Entries come out in HashMap iteration order, one "key=value" line each, each line ending
        // in a newline.
        for(String key: configs.keySet()) {
            builder.append(key).append("=").append(configs.get(key)).append("\n");
        }
        return builder.toString();
    }
}
