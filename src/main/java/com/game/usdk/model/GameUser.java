/*
 * Holds the verified user as a mutable bean whose fields are all null until set. GameUSDK starts
 * with an empty one, and DataReportManager reads its uid for role reports.
 */
package com.game.usdk.model;

/**
 * The game's user after the server verified the platform's login.
 */
public class GameUser {

    /**
     * Null before login; role reports send it as "uid" unchanged.
     */
    private String uid;
    private String token;
    private String puid;
    private String uname;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }
}
