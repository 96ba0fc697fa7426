package com.game.usdk.model;

/**
 * The user as the platform's SDK logged them in, before the server verifies the token.
 */
public class GameUPlatformUser {

    private String puid;
    private String puname;
    private String ptoken;
    private String pdata;

    /**
     * Fields are set only here, so an instance never changes after it is built.
     */
    public GameUPlatformUser(String puid, String puname, String ptoken, String pdata) {
        this.puid = puid;
        this.puname = puname;
        this.ptoken = ptoken;
        this.pdata = pdata;
    }

    public String getPuid() {
        return puid;
    }

    public String getPuname() {
        return puname;
    }

    public String getPtoken() {
        return ptoken;
    }

    public String getPdata() {
        return pdata;
    }
}
