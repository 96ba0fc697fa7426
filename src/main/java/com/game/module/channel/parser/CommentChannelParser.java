/*
 * Builds a ChannelInfo from a JSON string stored in the APK comment, which is read through
 * ChannelIdUtils.readChannelByApkComment. parseChannel fetches that text and hands it to the
 * static json2Channel. Other code can also call json2Channel directly with any JSON string.
 */
package com.game.module.channel.parser;

import android.content.Context;
import android.util.Log;

import com.game.module.channel.ChannelInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从APK包的comment中获取渠道配置信息
 */
public class CommentChannelParser extends BaseChannelParser {
    public CommentChannelParser(Context context) {
        mContext = context;
    }

    @Override
    public ChannelInfo parseChannel() {
        Log.i("ChannelManager", "parseChannel :" + this.getClass().getSimpleName());
        String channelInfo = getContentFromApkComment();
        return json2Channel(channelInfo);
    }

    /**
     * 从APK文件的comment中获取渠道配置json内容
     */
    private String getContentFromApkComment() {
        return ChannelIdUtils.readChannelByApkComment(mContext);
    }

    /**
     * Uses the same ten keys and defaults as the properties parser, so {"PT_CODE":"7"} gives
     * ptCode "7" and the default referer. optString never throws, so only the JSONObject
     * constructor can fail here.
     */
    public static ChannelInfo json2Channel(String json) {
        ChannelInfo cInfo = new ChannelInfo();
        try {
            JSONObject jsonObject = new JSONObject(json);
            cInfo.setReferer(jsonObject.optString("REFERER", ChannelInfo.DEFAULT_REFERER));
            cInfo.setRefererType(jsonObject.optString("REFERER_TYPE", ChannelInfo.DEFAULT_REFERER_TYPE));
            cInfo.setRefererParam(jsonObject.optString("REFERER_PARAM", ""));
            cInfo.setAdType(jsonObject.optString("AD_TYPE", ""));
            cInfo.setAdParam(jsonObject.optString("AD_PARAM", ""));
            cInfo.setPtCode(jsonObject.optString("PT_CODE", ChannelInfo.DEFAULT_PTCODE));
            cInfo.setPlatForm(jsonObject.optString("PLAT_FORM", ChannelInfo.DEFAULT_PLATFORM));
            cInfo.setPublicPlatform(jsonObject.optString("PUBLISH_PLATFORM", ""));
            cInfo.setThirdPlatform(jsonObject.optString("THIRD_PLATFORM", ""));
            cInfo.setBrowser(jsonObject.optString("BROWSER", ""));
        } catch (JSONException e) {
            // Malformed JSON leaves every field at its ChannelInfo constructor value, and the
            // object is still returned.
            e.printStackTrace();
        }
        return cInfo;
    }
}
