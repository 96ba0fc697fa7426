/*
 * Singleton that holds the logged-in User and the device, package and channel fields.
 * initCellPhoneInfo fills those fields from the package manager, the build, the display, the
 * system settings and the channel module, and keeps the application context for later config
 * reads. Until it runs, every field is an empty string except the SDK version. The getters supply
 * the common parameters that HttpRequestEntity puts into each request, and isLogin reads the
 * current user's uid.
 */
package com.lanrato.h5gamessdk.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.branefen.baselibs.utils.CommonUtils;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.SDKUtil;
import com.game.module.channel.ChannelInfo;
import com.game.module.channel.ChannelManager;
import com.lanrato.h5gamessdk.IGameSDK;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Properties;

/**
 * Device, package and channel data of this install, read once by initCellPhoneInfo, that the app
 * and the SDK send with their requests, and the user logged in to the SDK.
 */
public class UserInformation {

    private static UserInformation instance;

    private Context context;
    private User mUser = new User("", "", "");

    private String appid = "";
    private String data_c_game_id = "";
    private String data_referer = "";
    private String data_referer_param = "";
    private String data_package_name = "";
    private String data_package_version = "";
    private String versionCode = "";
    private String data_sdk_version = IGameSDK.SDK_VERSION;
    private String data_os_version = "";
    private String data_phone_model = "";
    private String data_phone_brand = "";
    private String data_screenresol = "";
    private String data_androidid = "";
    private String data_ueandroidid = "";
    private String data_imei = "";
    private String data_device_code = "";
    private String data_is_first = "";
    private String data_activation_time = "";

    private UserInformation() {
    }

    public static synchronized UserInformation getInstance() {
        if (instance == null) {
            instance = new UserInformation();
        }
        return instance;
    }

    public void initCellPhoneInfo(Context context) {
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // on to an activity after it closes.
        this.context = context.getApplicationContext();
        data_package_name = context.getPackageName();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(data_package_name, 0);
            data_package_version = packageInfo.versionName;
            versionCode = "" + packageInfo.versionCode;
            ApplicationInfo applicationInfo = pm.getApplicationInfo(data_package_name, PackageManager.GET_META_DATA);
            // Throws if the manifest has no meta-data, and appid and c_game_id then keep their
            // earlier values. A missing SDK.GAMEID key reads as 0 from getInt.
            appid = "" + applicationInfo.metaData.getInt("SDK.GAMEID");
            data_c_game_id = appid;
        } catch (Exception e) {
            Logger.e("initCellPhoneInfo, package info fail: " + e);
        }
        data_os_version = CommonUtils.getOSVersion();
        data_phone_model = Build.MODEL;
        data_phone_brand = Build.BRAND;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width by height in pixels for the current orientation, e.g. 1080x2340.
        data_screenresol = dm.widthPixels + "x" + dm.heightPixels;
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID becomes "", so the hashes below never contain the text "null" for it.
        data_androidid = androidId == null ? "" : androidId;
        data_imei = CommonUtils.getDeviceId(context);
        // Both ids are MD5 hashes of two joined strings, written as 32 lowercase hex digits.
        data_ueandroidid = md5(data_androidid + Build.MODEL);
        data_device_code = md5(data_imei + data_androidid);

        ChannelInfo channelInfo = ChannelManager.getInstance(context).getChannelInfo();
        // Without channel info the referer fields keep their earlier values, which are empty on a
        // first run.
        if (channelInfo != null) {
            data_referer = channelInfo.getReferer();
            data_referer_param = channelInfo.getRefererParam();
        }
    }

    /**
     * The game's settings (game.cfg), which hold the third-party reporting keys.
     */
    public Properties getAdConfigProperties() {
        // Uses the context stored by initCellPhoneInfo, so that call has to come first.
        return SDKUtil.readProperties(context, IGameSDK.CONFIG_GAME_NAME);
    }

    public User getmUser() {
        return mUser;
    }

    /**
     * An empty user (no uid) when nobody is logged in.
     */
    public void setmUser(User user) {
        mUser = user;
    }

    public boolean isLogin() {
        // Any non-empty uid counts as logged in.
        return mUser.getUid().length() > 0;
    }

    private static String md5(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
            // %032x pads with leading zeros, which BigInteger drops, so a digest that starts with
            // a zero byte still gives 32 digits. Any failure gives "".
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }

    public String getAppid() {
        return appid;
    }

    public String getData_c_game_id() {
        return data_c_game_id;
    }

    public String getData_referer() {
        return data_referer;
    }

    public String getData_referer_param() {
        return data_referer_param;
    }

    public String getData_package_name() {
        return data_package_name;
    }

    public String getData_package_version() {
        return data_package_version;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getData_sdk_version() {
        return data_sdk_version;
    }

    public String getData_os_version() {
        return data_os_version;
    }

    public String getData_phone_model() {
        return data_phone_model;
    }

    public String getData_phone_brand() {
        return data_phone_brand;
    }

    public String getData_screenresol() {
        return data_screenresol;
    }

    public String getData_androidid() {
        return data_androidid;
    }

    public String getData_ueandroidid() {
        return data_ueandroidid;
    }

    public String getData_imei() {
        return data_imei;
    }

    public String getData_device_code() {
        return data_device_code;
    }

    public String getData_is_first() {
        return data_is_first;
    }

    public void setData_is_first(String data_is_first) {
        this.data_is_first = data_is_first;
    }

    public String getData_activation_time() {
        return data_activation_time;
    }

    public void setData_activation_time(String data_activation_time) {
        this.data_activation_time = data_activation_time;
    }
}
