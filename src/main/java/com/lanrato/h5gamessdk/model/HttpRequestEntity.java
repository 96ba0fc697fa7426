package com.lanrato.h5gamessdk.model;

import android.os.Bundle;

import com.game.module.channel.DeviceInfo;

import java.util.HashMap;

/**
 * The parameters of an SDK request: what every SDK request carries (game, channel, device, time),
 * the device data for reports, then the values of the bundle.
 */
public class HttpRequestEntity extends HashMap<String, String> {

    public HttpRequestEntity(Bundle data) {
        this(data, false);
    }

    public HttpRequestEntity(Bundle data, boolean withDeviceInfo) {
        UserInformation info = UserInformation.getInstance();
        put("game_id", info.getAppid());
        put("c_game_id", info.getData_c_game_id());
        put("referer", info.getData_referer());
        put("referer_param", info.getData_referer_param());
        put("dev", info.getData_device_code());
        put("sdk_version", info.getData_sdk_version());
        // Seconds, not milliseconds: 12345678 ms gives "12345".
        put("time", "" + System.currentTimeMillis() / 1000);
        if (withDeviceInfo) {
            put("device_info", new DeviceInfo().getDeviceInfo());
        }
        // Bundle values go in last, so a key such as "time" overrides the common value. Each value
        // becomes text, a null one "null".
        for (String key : data.keySet()) {
            put(key, String.valueOf(data.get(key)));
        }
    }
}
