package com.game.usdk.model;

/**
 * The server's answer to a verified login: the game's user, its token and the platform's data.
 */
public class GameURespOfVerify {

    public static class UserInfo {
        public String uid;
        public String puid;
        public String login_account;
    }

    private UserInfo userinfo;
    private String app_pst;
    private String pdata;

    /**
     * Null unless set, so check it before reading uid, puid or login_account.
     */
    public UserInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }

    public String getApp_pst() {
        return app_pst;
    }

    public void setApp_pst(String app_pst) {
        this.app_pst = app_pst;
    }

    public String getPdata() {
        return pdata;
    }

    public void setPdata(String pdata) {
        this.pdata = pdata;
    }
}
