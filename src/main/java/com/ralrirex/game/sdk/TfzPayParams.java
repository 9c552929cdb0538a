/*
 * A plain mutable holder that the game fills through setters before a pay request. It does no
 * checks or conversions, so an unset string stays null and an unset int stays 0.
 */
package com.ralrirex.game.sdk;

/**
 * One payment as the game asks for it: product, price (as text, for example "6.0") and the role
 * that pays.
 */
public class TfzPayParams {
    /**
     * buyNum and coinNum are ints with no range check, and 0 is also what an unset value reads as.
     */
    private int buyNum;
    private int coinNum;
    private String extension;
    /**
     * The price is text rather than a number, so a float such as 6.0f must be formatted by the
     * caller, and its format is whatever the caller chose.
     */
    private String price;
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    /**
     * Role level is an int here, while TfzUserExtraData keeps role level as a string.
     */
    private int roleLevel;
    private String roleName;
    private String serverId;
    private String serverName;
    /**
     * vip is a string here, while TfzUserExtraData keeps vip as an int.
     */
    private String vip;

    public TfzPayParams() {
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
