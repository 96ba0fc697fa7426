/*
 * Builds a ChannelInfo from a properties file read through SDKUtil.readProperties, using the
 * context held by BaseChannelParser. parseChannel checks the context and the file name first. It
 * then copies ten fixed keys into the info, falling back to ChannelInfo defaults or empty strings
 * for missing keys. Every path, including failures, returns a ChannelInfo rather than null.
 */
package com.game.module.channel.parser;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.game.module.channel.ChannelInfo;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.SDKUtil;

import java.util.Properties;

/**
 * 从assets目录的文件获取渠道信息
 * 
 */
public class AssetsConfigChannelParser extends BaseChannelParser {

    /**
     * Name of the properties file read through SDKUtil.readProperties; an empty name is only
     * logged here, and parseChannel then returns a blank ChannelInfo.
     */
    private String mConfigFileName;

    public AssetsConfigChannelParser(Context context, String configFileName) {
        mContext = context;
        mConfigFileName = configFileName;
        if (TextUtils.isEmpty(mConfigFileName)) {
            Logger.e("invalid config file !");
        }
    }

    @Override
    public ChannelInfo parseChannel() {
        Log.i("ChannelManager", "parseChannel :" + this.getClass().getSimpleName());
        ChannelInfo cInfo = new ChannelInfo();
        // The context is checked before the file name; either failure returns the ChannelInfo as
        // its constructor left it.
        if (mContext == null) {
            Log.e("ChannelManager", "parseChannel from [assets] fail! mContext is NULL !");
            return cInfo;
        }
        if (TextUtils.isEmpty(mConfigFileName)) {
            Log.e("ChannelManager", "parseChannel from [assets] fail! please check channel config !");
            return cInfo;
        }
        try {
            // readProperties may hand back null, which is treated as an unreadable file.
            Properties prop = SDKUtil.readProperties(mContext, mConfigFileName);
            if (prop == null) {
                Log.e("ChannelManager", "parseChannel from [assets] fail! Properties file can't read!");
                return cInfo;
            }
            // REFERER, REFERER_TYPE, PT_CODE and PLAT_FORM fall back to ChannelInfo defaults, and
            // the other six keys fall back to an empty string. For example, a file holding only
            // PT_CODE=7 yields ptCode "7", an empty adType and the default referer.
            cInfo.setReferer(prop.getProperty("REFERER", ChannelInfo.DEFAULT_REFERER));
            cInfo.setRefererType(prop.getProperty("REFERER_TYPE", ChannelInfo.DEFAULT_REFERER_TYPE));
            cInfo.setRefererParam(prop.getProperty("REFERER_PARAM", ""));
            cInfo.setAdType(prop.getProperty("AD_TYPE", ""));
            cInfo.setAdParam(prop.getProperty("AD_PARAM", ""));
            cInfo.setPtCode(prop.getProperty("PT_CODE", ChannelInfo.DEFAULT_PTCODE));
            cInfo.setPlatForm(prop.getProperty("PLAT_FORM", ChannelInfo.DEFAULT_PLATFORM));
            cInfo.setPublicPlatform(prop.getProperty("PUBLISH_PLATFORM", ""));
            cInfo.setThirdPlatform(prop.getProperty("THIRD_PLATFORM", ""));
            cInfo.setBrowser(prop.getProperty("BROWSER", ""));
        } catch (Exception e) {
            // An exception thrown after some setters ran leaves those fields set and the rest at
            // their constructor values, and the info is still returned.
            e.printStackTrace();
        }
        return cInfo;
    }

}
