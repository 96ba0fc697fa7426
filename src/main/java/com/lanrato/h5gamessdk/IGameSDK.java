/*
 * Defines what an SDK implementation exposes to a host game: lifecycle methods that take the
 * forwarded Activity, plus forwarding for permission results, activity results and new intents.
 * The interface also carries shared constants: the SDK version, user center page types, map keys
 * and dataType codes for role data, configuration key names, and the names of the two
 * configuration files. As interface fields they are implicitly static and final, and their values
 * are compiled into any class that uses them.
 */
package com.lanrato.h5gamessdk;

import android.app.Activity;
import android.content.Intent;

/**
 * 接口基类
 */
public interface IGameSDK {

    /**
     * Inlined into referencing classes at compile time, so a version change is seen only after
     * those classes are rebuilt.
     */
    public static final String SDK_VERSION = "3.5.1";

    public static final int USER_CENTER_TYPE_USER = 1;
    public static final int USER_CENTER_TYPE_GIFT = 2;
    public static final int USER_CENTER_TYPE_SERVICE = 3;


    /**
     * 角色扩展数据
     */
    public final static String EXTDATA = "extData";
    /**
     * Plain string keys for role fields; a reader looking them up must use exactly these
     * spellings.
     */
    public final static String SERVERID = "serverId";
    public final static String SERVERNAME = "serverName";
    public final static String ROLEID = "roleId";
    public final static String ROLENAME = "roleName";
    public final static String VIPLEVEL = "vipLevel";
    public final static String ROLELEVEL = "roleLevel";
    public final static String BALANCE = "balance";
    public final static String DATATYPE = "dataType";
    public final static int DATA_TYPE_PRE_ENTER_GAME = 1000;
    public final static int DATA_TYPE_SERVER_INFO = 1001;
    /**
     * Shares the value 1001 with DATA_TYPE_SERVER_INFO, so code switching on the value cannot tell
     * the two apart and only one of them may appear as a case label.
     */
    @Deprecated
    public final static int DATA_TYPE_PRE_CREATE_ROLE = 1001;
    /**
     * 创建角色打点
     */
    public final static int DATA_TYPE_CREATE_ROLE = 1002;
    /**
     * 进入游戏打点
     */
    public final static int DATA_TYPE_ENTER_GAME = 1003;
    /**
     * Role event codes run from 1000 to 1004, while custom events jump to 3000.
     */
    public final static int DATA_TYPE_ROLE_UPDATE = 1004;
    /**
     * 自定义事件打点
     */
    public final static int DATA_TYPE_CUSTOM_EVENT = 3000;

    /**
     * gdt_action_id的配置名
     **/
    public final static String CONFIG_KEY_GDT_ACTION_ID = "GDT_ACTION_ID";
    /**
     * gdt_secret_key的配置名
     **/
    public final static String CONFIG_KEY_GDT_SECRET_KEY = "GDT_SECRET_KEY";
    /**
     * umeng的Appkey
     **/
    public final static String CONFIG_KEY_UMENG_ANALYSIS_APPKEY = "UMENG_ANALYSIS_APPKEY";
    /**
     * umeng的Secret
     **/
    public final static String CONFIG_KEY_UMENG_ANALYSIS_SECRET = "UMENG_ANALYSIS_SECRET";

    /**
     * 推送设置的appkey
     **/
    public final static String CONFIG_KEY_UMENG_PUSH_APPKEY = "UMENG_PUSH_APPKEY";
    /**
     * 推送设置的secret
     **/
    public final static String CONFIG_KEY_UMENG_PUSH_SECRET = "UMENG_PUSH_SECRET";
    /**
     * 微信支付的appid
     **/
    public final static String CONFIG_KEY_WX_PAY_APPID = "WX_PAY_APPID";
    /**
     * 是否支持headlogo
     **/
    public final static String CONFIG_KEY_SDK_CONFIG_SDK_HASLOGO = "SDK_CONFIG_HASLOGO";
    /**
     * 游客自动登录
     **/
    public final static String CONFIG_KEY_SDK_CONFIG_LOGIN_GUEST = "SDK_CONFIG_LOGIN_GUEST";
    /**
     * 悬浮按钮配置
     **/
    public final static String CONFIG_KEY_SDK_CONFIG_FLOATVIEW_IS_SHOW = "SDK_CONFIG_FLOATVIEW_IS_SHOW";
    /**
     * 悬浮按钮百分比 这里是垂直率
     **/
    public final static String CONFIG_KEY_SDK_CONFIG_FLOATVIEW_VERTICAL_PERSENT = "SDK_CONFIG_FLOATVIEW_VERTICAL_PERSENT";
    /**
     * 推送间隔时间的配置名
     **/
    public final static String CONFIG_KEY_SDK_CONFIG_PUSH_TIME_INTERVAL = "SDK_CONFIG_PUSH_TIME_INTERVAL";
    /***小米推送配置***/
    public final static String CONFIG_KEY_MI_PUSH_APPID = "MI_PUSH_APPID";
    public final static String CONFIG_KEY_MI_PUSH_APPKEY = "MI_PUSH_APPKEY";

    /**
     * 配置文件名称
     **/
    public final static String CONFIG_GAME_NAME = "game.cfg";
    /**
     * Second configuration file name, alongside game.cfg.
     */
    public final static String CONFIG_CHANNEL_NAME = "channel.cfg";

    /**
     * The final on these parameters does not bind implementations, which may declare the parameter
     * either way.
     */
    public void onCreate(final Activity activity);

    public void onStart(final Activity activity);

    public void onResume(final Activity activity);

    public void onPause(final Activity activity);

    public void onStop(final Activity activity);

    public void onDestroy(final Activity activity);

    public void onRestart(final Activity activity);

    /**
     * No Activity is passed here, unlike the lifecycle methods, so an implementation needing one
     * has to keep its own reference.
     */
    void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults);

    /**
     * Receives the host Activity's request and result codes together with the returned Intent,
     * which Android may deliver as null.
     */
    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Takes only the new Intent; the Activity it was delivered to is not passed.
     */
    void onNewIntent(Intent newIntent);

}
