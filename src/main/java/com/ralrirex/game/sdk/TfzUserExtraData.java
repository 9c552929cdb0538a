/*
 * A mutable holder for one role snapshot, which the game fills before tfzSubmitExtendData saves it
 * and sends most of its fields to the server as strings. The fields mix ints, longs and strings,
 * and the class converts nothing: unset strings read null and unset numbers read 0.
 */
package com.ralrirex.game.sdk;

/**
 * Role data the game submits (dataType 1..5 says at which moment), stored as JSON by
 * UserExtraDataStore.
 */
public class TfzUserExtraData {
    /**
     * Says which event the data describes; the value is sent unchanged, so 5 becomes data_type
     * "5".
     */
    private int dataType;
    private String serverID;
    private String serverName;
    private String roleName;
    /**
     * Role level is a string here, while TfzPayParams keeps role level as an int.
     */
    private String roleLevel;
    private String roleID;
    private String moneyNum;
    /**
     * Sent through String.valueOf, so an unset value reaches the server as "0".
     */
    private long roleCreateTime;
    private String guildId;
    /**
     * Of the guild fields only guildName has a getter, and it is the one that tfzSubmitExtendData
     * sends.
     */
    private String guildName;
    private String guildLevel;
    private String guildLeader;
    /**
     * power is a long and is sent as text: 5200 becomes "5200".
     */
    private long power;
    private int professionid;
    private String profession;
    private String gender;
    private int professionroleid;
    private String professionrolename;
    /**
     * vip is an int here but a string in TfzPayParams; tfzSubmitExtendData turns 2 into "2".
     */
    private int vip;

    public TfzUserExtraData() {
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public String getGuildName() {
        return guildName;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public void setGuildLevel(String guildLevel) {
        this.guildLevel = guildLevel;
    }

    public void setGuildLeader(String guildLeader) {
        this.guildLeader = guildLeader;
    }

    public long getPower() {
        return power;
    }

    public void setPower(long power) {
        this.power = power;
    }

    public void setProfessionid(int professionid) {
        this.professionid = professionid;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setProfessionroleid(int professionroleid) {
        this.professionroleid = professionroleid;
    }

    public void setProfessionrolename(String professionrolename) {
        this.professionrolename = professionrolename;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }
}
