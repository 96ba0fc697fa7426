/*
 * Gathers device and package fields into an insertion-ordered map when constructed, and encodes
 * them into one compact string for reporting. The constructor fills a fixed set of keys: IC, DF,
 * BW and IDFA get literal values and the rest are read from the UserInformation singleton at that
 * moment. Because the class is a LinkedHashMap, getDeviceInfo emits entries in the constructor's
 * put order, and a later put of a new key lands at the end.
 */
package com.game.module.channel;

import android.util.Base64;

import com.lanrato.h5gamessdk.model.UserInformation;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * get device info
 */
public class DeviceInfo extends LinkedHashMap<String, Object> implements Serializable {
    public static final long serialVersionUID = 1L;

    // 启动类型 - 1表示客户端启动
    public static final String KEY_IS_CLIENT = "IC";

    //屏幕分辨率
    public static final String KEY_RESOLUTION = "RL";

    //游戏包用户版本号
    public static final String KEY_PACKAGE_VERSION = "PV";

    //浏览器
    public static final String KEY_BROWSER = "BW";

    //激活时间
    public static final String KEY_ACTIVATION_TIME = "AT";

    //平台标识 - ios or android
    public static final String KEY_DEVICEFORM = "DF";

    //操作系统
    public static final String KEY_OS_VERSION = "OS";

    //设备序列号
    public static final String KEY_DEVICE_CODE = "DC";

    //手机型号类型
    public static final String KEY_PHONE_MODEL = "PM";

    //激活标识
    public static final String KEY_ACTIVATION_CODE = "AC";

    //游戏包名
    public static final String KEY_PACKAGE_NAME = "PN";

    //苹果系统终端设备标识
    public static final String KEY_IDFA = "IDFA";

    //安卓设备ID
    public static final String KEY_ANDROIDID = "ADID";

    //组合安卓设备id
    public static final String KEY_UEANDROIDID = "UEADID";

    //设备唯一标识
    public static final String KEY_IMEI = "IMEI";

    //sdk版本
    public static final String KEY_SDK_VERSION = "SDKV";

    /**
     * Each UserInformation getter is called only once, here, so an existing instance keeps the
     * values it read at construction time.
     */
    public DeviceInfo() {
        super();
        put(KEY_IS_CLIENT, "1");
        put(KEY_DEVICEFORM, "android");
        put(KEY_OS_VERSION, UserInformation.getInstance().getData_os_version());
        put(KEY_ACTIVATION_TIME, UserInformation.getInstance().getData_activation_time());
        put(KEY_DEVICE_CODE, UserInformation.getInstance().getData_device_code());
        put(KEY_PHONE_MODEL, UserInformation.getInstance().getData_phone_model());
        put(KEY_BROWSER, "");
        put(KEY_ACTIVATION_CODE, UserInformation.getInstance().getData_is_first());
        put(KEY_RESOLUTION, UserInformation.getInstance().getData_screenresol());
        put(KEY_PACKAGE_NAME, UserInformation.getInstance().getData_package_name());
        put(KEY_PACKAGE_VERSION, UserInformation.getInstance().getData_package_version());
        put(KEY_SDK_VERSION, UserInformation.getInstance().getData_sdk_version());
        put(KEY_IDFA, "");
        put(KEY_ANDROIDID, UserInformation.getInstance().getData_androidid());
        put(KEY_UEANDROIDID, UserInformation.getInstance().getData_ueandroidid());
        put(KEY_IMEI, UserInformation.getInstance().getData_imei());

    }


    /**
     * Joins all entries as key=value separated by '|' and returns them Base64 encoded.
     */
    public String getDeviceInfo() {
        StringBuilder deviceInfoBuilder = new StringBuilder();
        for (Map.Entry<String, Object> entry : this.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // A null value, as the UserInformation getters may return, is written as an empty
            // string, so the entry still appears as key= with nothing after it.
            if (value == null) {
                value = "";
            }
            deviceInfoBuilder.append(key).append("=").append(value).append("|");
        }
        // Every entry appends a trailing '|', and dropping the last character removes the final
        // separator: entries IC=1 and DF=android give IC=1|DF=android. NO_WRAP keeps the Base64
        // output on a single line.
        String deviceInfo = deviceInfoBuilder.toString().substring(0, deviceInfoBuilder.toString().length() - 1);
        return Base64.encodeToString(deviceInfo.getBytes(), Base64.NO_WRAP);
    }
}
