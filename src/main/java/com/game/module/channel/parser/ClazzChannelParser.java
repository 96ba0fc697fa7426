/*
 * Reads channel settings from static fields of a class named at construction, loading that class
 * by reflection. parseChannel calls getValue once per key, using the key itself as the field name,
 * so the class needs static fields such as REFERER and PT_CODE. Unlike the properties and JSON
 * parsers, a missing field yields an empty string, not a ChannelInfo default.
 */
package com.game.module.channel.parser;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.game.module.channel.ChannelInfo;

/**
 * 从渠道配置文件的类中获取配置信息
 */
public class ClazzChannelParser extends BaseChannelParser {

    /**
     * Static: the last class loaded by getValue is kept, and loaded again when another class name
     * is given.
     */
    private static Class<?> mClazz;
    /**
     * Fully qualified class name, passed to Class.forName.
     */
    private String mClazzPackageName;

    public ClazzChannelParser(Context context, String clazz) {
        mContext = context;
        mClazzPackageName = clazz;
    }

    @Override
    public ChannelInfo parseChannel() {
        Log.i("ChannelManager", "parseChannel :" + this.getClass().getSimpleName());
        ChannelInfo cInfo = new ChannelInfo();
        // Without a class name every lookup would come back empty, so a blank ChannelInfo is
        // returned at once.
        if (TextUtils.isEmpty(mClazzPackageName)) {
            Log.e("ChannelManager", "parseChannel error! clazzPackageName not set,please check!");
            return cInfo;
        }
        cInfo.setReferer(getValue("REFERER"));
        cInfo.setRefererType(getValue("REFERER_TYPE"));
        cInfo.setRefererParam(getValue("REFERER_PARAM"));
        cInfo.setAdType(getValue("AD_TYPE"));
        cInfo.setAdParam(getValue("AD_PARAM"));
        cInfo.setPtCode(getValue("PT_CODE"));
        cInfo.setPlatForm(getValue("PLAT_FORM"));
        cInfo.setPublicPlatform(getValue("PUBLISH_PLATFORM"));
        cInfo.setThirdPlatform(getValue("THIRD_PLATFORM"));
        cInfo.setBrowser(getValue("BROWSER"));
        return cInfo;
    }

    private String getValue(String fieldName) {
        return getValue(mClazzPackageName, fieldName);
    }

    /**
     * 采用反射获取类中的字段的方式来获取各个渠道信息
     * 
     */
    public static String getValue(String clazzPackageName, String fieldName) {
        String value;
        if (TextUtils.isEmpty(clazzPackageName)) {
            value = "";
            return value;
        }
        try {
            // The cached class is reused only when its name equals the requested one, so
            // alternating between two names reloads the class on each switch.
            if (mClazz == null || !mClazz.getName().equals(clazzPackageName)) {
                mClazz = Class.forName(clazzPackageName);
            }
            // get(null) reads a static field; String.valueOf turns a null field into the text
            // "null" and a number such as 3 into "3".
            value = String.valueOf(mClazz.getDeclaredField(fieldName).get(null));
        } catch (Exception e) {
            // Any failure (an unknown class, a missing field, or a non-static field read with a
            // null target) yields an empty string.
            Log.e("ChannelManager", "getValue fail, fieldName:" + fieldName);
            value = "";
        }
        return value;
    }

}
