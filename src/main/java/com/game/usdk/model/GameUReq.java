package com.game.usdk.model;

import android.content.Context;

import com.lanrato.h5gamessdk.model.UserInformation;

/**
 * What every request of the unified SDK carries: the device and the SDK's version. The public
 * fields are the request's parameters.
 */
public class GameUReq {

    public String dev;
    public String os = "android";
    public String sdk_version;

    /**
     * context is not used. The values are read from UserInformation at construction, so later
     * changes there are not picked up.
     */
    public GameUReq(Context context) {
        dev = UserInformation.getInstance().getData_device_code();
        sdk_version = UserInformation.getInstance().getData_sdk_version();
    }
}
