package com.game.usdk.model;

import android.content.Context;

import com.game.module.channel.DeviceInfo;

/**
 * The device data of the unified SDK's requests: the channel module's device info, read from the
 * device data of UserInformation.
 */
public class GameUDeviceInfo extends DeviceInfo {

    public GameUDeviceInfo(Context context) {
        // The context is not used; every value comes from the no-argument DeviceInfo constructor.
        super();
    }
}
