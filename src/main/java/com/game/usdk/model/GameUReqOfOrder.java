/*
 * Carries the parameters of one order request as public fields. It inherits dev, os and
 * sdk_version from GameUReq, and every field declared here stays null or 0 until the caller fills
 * it.
 */
package com.game.usdk.model;

import android.content.Context;

/**
 * An order request: the game's order, the role and the channel.
 */
public class GameUReqOfOrder extends GameUReq {

    public String uid;
    public String appid;
    public String game_id;
    public String order_no;
    public float money;
    public int game_coin;
    public String product_id;
    public String subject;
    public String actor_id;
    public String actor_name;
    public String sid;
    public String sname;
    public String ext;
    public String pdata;
    public String pdata_ext;
    public String time;
    public String sign;
    public String device_info;
    public String login_account;
    public String pt_type;
    public String pid;
    public String ap_ext;

    /**
     * The context is only passed up; the super constructor reads the device code and SDK version
     * from UserInformation.
     */
    public GameUReqOfOrder(Context context) {
        super(context);
    }
}
