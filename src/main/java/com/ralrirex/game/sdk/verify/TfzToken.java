/*
 * A mutable holder whose fields are set one by one. TfzConnectSDK.saveLoginData fills it from the
 * logged-in user and sets suc to whether the token is non-empty.
 */
package com.ralrirex.game.sdk.verify;

/**
 * The login result given to the game: user id, token, timestamp, extension JSON ({"adult":...})
 * and whether the login succeeded.
 */
public class TfzToken {
    private String userID;
    private String token;
    /**
     * The timestamp is kept as text, exactly as the user record supplies it.
     */
    private String timestamp;
    private String extension;
    /**
     * It is false until set, so a token that never passed through setSuc reads as failed.
     */
    private boolean suc;

    public TfzToken() {
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }
}
