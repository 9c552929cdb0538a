// STAND-IN for the game's com.galrodex.platform.PlatformInterface (the game-side static API that
// supplies role data and receives login, logout and exit results); not part of the SDK.
package com.galrodex.platform;

import org.json.JSONObject;

/**
 * The game's role data, as text, which the game (or a test) sets with the setters; and the results
 * the platform reports, kept in public fields so an example can print them.
 */
public class PlatformInterface {
    private static String roleID;
    private static String level;
    private static String roleName;
    private static String areaID;
    private static String areaName;
    private static String vipLv;
    private static String gameGoldBalance;
    private static String roleCreateTime;
    private static String gameUnionName;
    private static String fightVal;
    private static String roleJob;
    private static String gender;

    /** The last login success data, or null. */
    public static JSONObject lastLoginSuccess;
    /** The last login cancel data, or null. */
    public static JSONObject lastLoginCancel;
    /** How many times the platform logged the game out. */
    public static int logoutCount;
    /** Whether the platform reported an exit, and what it said. */
    public static boolean exitReported;
    public static boolean lastExitResult;

    public static String getRoleID() {
        return roleID;
    }

    public static void setRoleID(String value) {
        roleID = value;
    }

    public static String getLevel() {
        return level;
    }

    public static void setLevel(String value) {
        level = value;
    }

    public static String getRoleName() {
        return roleName;
    }

    public static void setRoleName(String value) {
        roleName = value;
    }

    public static String getAreaID() {
        return areaID;
    }

    public static void setAreaID(String value) {
        areaID = value;
    }

    public static String getAreaName() {
        return areaName;
    }

    public static void setAreaName(String value) {
        areaName = value;
    }

    public static String getVipLv() {
        return vipLv;
    }

    public static void setVipLv(String value) {
        vipLv = value;
    }

    public static String getGameGoldBalance() {
        return gameGoldBalance;
    }

    public static void setGameGoldBalance(String value) {
        gameGoldBalance = value;
    }

    public static String getRoleCreateTime() {
        return roleCreateTime;
    }

    public static void setRoleCreateTime(String value) {
        roleCreateTime = value;
    }

    public static String getGameUnionName() {
        return gameUnionName;
    }

    public static void setGameUnionName(String value) {
        gameUnionName = value;
    }

    public static String getFightVal() {
        return fightVal;
    }

    public static void setFightVal(String value) {
        fightVal = value;
    }

    public static String getRoleJob() {
        return roleJob;
    }

    public static void setRoleJob(String value) {
        roleJob = value;
    }

    public static String getGender() {
        return gender;
    }

    public static void setGender(String value) {
        gender = value;
    }

    public static void onLoginSuccess(JSONObject data) {
        lastLoginSuccess = data;
    }

    public static void onLoginCancel(JSONObject data) {
        lastLoginCancel = data;
    }

    public static void PlatformToGameLogout() {
        logoutCount++;
    }

    public static void OnPlatformExit(boolean result) {
        exitReported = true;
        lastExitResult = result;
    }
}
