/*
 * Holds one install's channel attribution fields, starting ptCode, platForm, refererType and
 * referer at the class defaults, and turns them into the JSON string that ChannelManager saves to
 * SharedPreferences and later parses back.
 */
package com.game.module.channel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChannelInfo implements IDataConstant{


     // 默认渠道信息
     public static String DEFAULT_REFERER_TYPE = "h504";
     public static String DEFAULT_REFERER = "h5_test";
     public static String DEFAULT_PTCODE = "h5zy";
     public static String DEFAULT_PLATFORM = "h5_test";


    /**
     * 第三方签约平台
     */
    private String thirdPlatform;
    /**
     * 发布平台
     */
    private String publicPlatform;

    /**
     * 合作业务代码
     */
    private String ptCode = DEFAULT_PTCODE;
    /**
     * 浏览器
     */
    private String browser;
    /**
     * 来源平台
     */
    private String platForm = DEFAULT_PLATFORM;
    /**
     * 来源类型
     */
    private String refererType = DEFAULT_REFERER_TYPE;
    /**
     * 来源渠道商
     */
    private String referer = DEFAULT_REFERER;
    /**
     * 渠道参数
     */
    private String refererParam;
    /**
     * 广告参数
     */
    private String adParam;
    /**
     * 广告位类型
     */
    private String adType;

    public String getPublicPlatform() {
        return publicPlatform;
    }

    public void setPublicPlatform(String publicPlatform) {
        this.publicPlatform = publicPlatform;
    }

    public String getThirdPlatform() {
        return thirdPlatform;
    }

    public void setThirdPlatform(String thirdPlatform) {
        this.thirdPlatform = thirdPlatform;
    }


    public String getPtCode() {
        return ptCode;
    }

    public void setPtCode(String ptCode) {
        this.ptCode = ptCode;
    }

    public String getBrowser() {
        return browser;
    }

    public void setBrowser(String browser) {
        this.browser = browser;
    }

    public String getPlatForm() {
        return platForm;
    }

    public void setPlatForm(String platForm) {
        this.platForm = platForm;
    }

    public String getRefererType() {
        return refererType;
    }

    public void setRefererType(String refererType) {
        this.refererType = refererType;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public String getRefererParam() {
        return refererParam;
    }

    public void setRefererParam(String refererParam) {
        this.refererParam = refererParam;
    }

    public String getAdParam() {
        return adParam;
    }

    public void setAdParam(String adParam) {
        this.adParam = adParam;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }


    /**
     * 组装渠道信息
     */
    public String toJsonString() {
        // The keys are uppercase labels, not the field names, and each getter's current value is
        // used, so unset fields such as browser or adParam go into the map as null. A HashMap
        // keeps no order, so the key order in the resulting string is not fixed and nothing should
        // depend on it.
        Map<String, String> data = new HashMap<String, String>();
        data.put("THIRD_PLATFORM", getThirdPlatform());
        data.put("PUBLISH_PLATFORM", getPublicPlatform());
        data.put("PT_CODE", getPtCode());
        data.put("BROWSER", getBrowser());

        data.put("PLAT_FORM", getPlatForm());
        data.put("REFERER_TYPE", getRefererType());
        data.put("REFERER", getReferer());
        data.put("REFERER_PARAM", getRefererParam());

        data.put("AD_PARAM", getAdParam());
        data.put("AD_TYPE", getAdType());


        // Example: on an object where only the defaults are set, the non-null entries are PT_CODE,
        // PLAT_FORM, REFERER_TYPE and REFERER, holding the four class default values.
        return new JSONObject(data).toString();
    }

}
