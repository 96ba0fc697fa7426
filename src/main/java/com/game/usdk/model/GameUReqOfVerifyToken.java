package com.game.usdk.model;

import android.content.Context;

/**
 * The server's check of the platform's login token.
 */
public class GameUReqOfVerifyToken extends GameUReq {

    public String puid;
    public String pdata;
    public String ptoken;
    public String pid;

    /**
     * puid, pdata, ptoken and pid start as null and are set by the caller.
     */
    public GameUReqOfVerifyToken(Context context) {
        super(context);
    }
}
