package com.game.module.channel;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The parameters of a request: game, channel and device data, then the values of the bundle.
 */
public class HttpEntity extends HashMap<String, String> implements IDataConstant {

    public HttpEntity(Context context, Bundle data) {
        ChannelManager channelManager = ChannelManager.getInstance(context);
        ChannelGameConfig gameConfig = channelManager.getGameConfig();
        if (gameConfig != null) {
            put(KEY_GAME_ID, gameConfig.getGameId());
            put(KEY_SDK_VERSION, gameConfig.getSdkVersion());
        }
        ChannelInfo channelInfo = channelManager.getChannelInfo();
        if (channelInfo != null) {
            put(KEY_REFERER, channelInfo.getReferer());
            put(KEY_REFERER_TYPE, channelInfo.getRefererType());
            put(KEY_REFERER_PARAM, channelInfo.getRefererParam());
            put(KEY_PT_CODE, channelInfo.getPtCode());
            put(KEY_PLATFORM, channelInfo.getPlatForm());
            put(KEY_AD_TYPE, channelInfo.getAdType());
            put(KEY_AD_PARAM, channelInfo.getAdParam());
        }
        put(KEY_DEVICE_INFO, new DeviceInfo().getDeviceInfo());
        put(KEY_TIME, "" + System.currentTimeMillis() / 1000);
        for (String key : data.keySet()) {
            put(key, String.valueOf(data.get(key)));
        }
    }

    @Override
    public String toString() {
        return new JSONObject(this).toString();
    }
}
