package com.game.module.channel;

/**
 * Names of the channel and device fields that the app's requests carry.
 */
public interface IDataConstant {

    String KEY_GAME_ID = "game_id";
    String KEY_SDK_VERSION = "sdk_version";
    String KEY_REFERER = "referer";
    String KEY_REFERER_TYPE = "referer_type";
    String KEY_REFERER_PARAM = "referer_param";
    String KEY_PT_CODE = "pt_code";
    String KEY_PLATFORM = "platform";
    String KEY_AD_TYPE = "ad_type";
    String KEY_AD_PARAM = "ad_param";
    String KEY_DEVICE_INFO = "device_info";
    /**
     * Request time in seconds, as HttpEntity sets it.
     */
    String KEY_TIME = "time";
}
