/*
 * Builds the parameter map for a request in a fixed order: game ID and SDK version from
 * ChannelManager's game config, the channel fields, the device info, and the time in seconds, then
 * every entry of the caller's Bundle. Later puts replace earlier ones, so a bundle key with the
 * same name as a built-in field wins. toString renders the whole map as a JSON object.
 */
package com.game.module.channel;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The parameters of a request: game, channel and device data, then the values of the bundle.
 */
public class HttpEntity extends HashMap<String, String> implements IDataConstant {

    public HttpEntity(Context context, Bundle data) {
        ChannelManager channelManager = ChannelManager.getInstance(context);
        ChannelGameConfig gameConfig = channelManager.getGameConfig();
        // Without a game config, the game ID and SDK version keys are simply left out.
        if (gameConfig != null) {
            put(KEY_GAME_ID, gameConfig.getGameId());
            put(KEY_SDK_VERSION, gameConfig.getSdkVersion());
        }
        putChannelInfo(this, channelManager.getChannelInfo());
        put(KEY_DEVICE_INFO, new DeviceInfo().getDeviceInfo());
        // Seconds since the epoch, as text.
        put(KEY_TIME, "" + System.currentTimeMillis() / 1000);
        for (String key : data.keySet()) {
            // Bundle values go through String.valueOf, so a null value is sent as the text "null".
            put(key, String.valueOf(data.get(key)));
        }
    }

    /**
     * The channel fields, when there is channel info.
     */
    public static void putChannelInfo(Map<String, String> params, ChannelInfo channelInfo) {
        // Static so that other maps can receive the same seven channel fields; with no channel
        // info, nothing is added.
        if (channelInfo != null) {
            params.put(KEY_REFERER, channelInfo.getReferer());
            params.put(KEY_REFERER_TYPE, channelInfo.getRefererType());
            params.put(KEY_REFERER_PARAM, channelInfo.getRefererParam());
            params.put(KEY_PT_CODE, channelInfo.getPtCode());
            params.put(KEY_PLATFORM, channelInfo.getPlatForm());
            params.put(KEY_AD_TYPE, channelInfo.getAdType());
            params.put(KEY_AD_PARAM, channelInfo.getAdParam());
        }
    }

    @Override
    public String toString() {
        return new JSONObject(this).toString();
    }
}
