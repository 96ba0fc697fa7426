/*
 * Holds the fixed addresses the H5 game SDK calls, as string constants. Account endpoints for
 * register, login, guest, phone code and flash login are built by appending query paths to HOSTS,
 * the web pages by appending page names to SDK_H5_URL, and the payment, push, reporting and
 * statistics endpoints are written out in full on their own hosts. The file ends with two key
 * strings and a TUIA reporting base that already ends in a question mark, so parameters can be
 * appended directly. Every field except TAG is a compile-time constant, so its value is inlined
 * into callers and a change takes effect only after they are recompiled.
 */
package com.lanrato.h5gamessdk;

public final class Constant {

    /**
     * Evaluates to "Constant" through a method call, so unlike the other fields it is not a
     * compile-time constant and is not inlined.
     */
    public final static String TAG = Constant.class.getSimpleName();

    /**
     * 正式包地址
     */
    public static final String HOSTS = "https://mysdk.gamesdk.example/";

    /**
     * Package info is fetched from a different host than HOSTS, so changing HOSTS does not move
     * it.
     */
    public static final String INIT_URL = "https://gameapi.gamesdk.example/index.php?c=app-pakageinfo";
    /**
     * 账号注册
     */
    public static final String REGISTER_URL = HOSTS + "index.php?c=api-register&a=act_register";
    /**
     * 用户名密码登陆
     */
    public static final String LOGIN_URL = HOSTS + "index.php?c=api-login&a=act_login";
    /**
     * 用户登陆凭证验证
     */
    public static final String AUTO_LOGIN_URL = HOSTS + "index.php?c=api-login&a=check_pst";
    /**
     * 用户名检查
     */
    public static final String CHECK_ACCOUNT_URL = HOSTS + "index.php?c=api-check&a=check_account";
    /**
     * 第三方登录
     */
    public static final String THRID_PART_LOGIN_URL = HOSTS + "oauth_api.php?action=act_login";
    /**
     * 游客登录
     */
    public static final String GUEST_URL = HOSTS + "index.php?c=api-youke&a=act_try";
    /**
     * 游客登录检查
     */
    public static final String GUEST_CHECK_URL = HOSTS + "index.php?c=api-youke&a=check_youke";
    /**
     * 获取游客账号
     */
    public static final String GET_AUTOSET_ACCOUNT = HOSTS + "index.php?c=api-youke&a=get_account";

    /**
     * 手机号登录短信验证
     */
    public static final String CHECK_SMS_CODE_URL = HOSTS + "register.php?action=act_verify_phone";
    /**
     * 获取手机验证码
     */
    public static final String GET_SMS_CODE_URL = HOSTS + "index.php?c=api-phone_login&a=act_send_phone_code";
    /**
     * 手机号登录
     */
    public static final String PHONE_LOGIN_URL = HOSTS + "index.php?c=api-phone_login&a=act_login";
    /**
     * 手机闪验登录api
     */
    public static final String PHONE_SHANYAN_LOGIN_URL = HOSTS + "index.php?c=api-flash&a=login";



    //----------------------Common Url End-------------------

    /**
     * SDK H5网
     */
    public static final String SDK_H5_URL = "https://h5.gamesdk.example";
    /**
     * SDK 帮助
     */
    public static final String SDK_HELPER_URL = SDK_H5_URL + "/sdk_helper.html";

    /**
     * Vertical-layout variant of the help page, built on the same SDK_H5_URL base as
     * SDK_HELPER_URL.
     */
    public static final String SDK_HELPER_URL_PORT = SDK_H5_URL + "/sdk_helper_vertical.html";
    /**
     * SDK 实名信息
     */
    public static final String SDK_REALNAME_URL = SDK_H5_URL + "/sdk_realname.html";
    /**
     * SDK 订单状态查询
     */
    public static final String SDK_PAY_RESULT_URL = "https://apipayh5.gamesdk.example/index.php?c=order_android_sdk&a=get_order_status";
    /**
     * SDK 支付地址
     */
    public static final String SDK_PAY_APP_URL = "https://paysdk.gamesdk.example/paygate.php?c=h5sdk&a=go_pay";
    /**
     * SDK 支付生成订单
     */
    public static final String SDK_CREATE_ORDER_URL = "https://paysdk.gamesdk.example/paygate.php?c=h5sdk&a=create_order";
    /**
     * SDK 支付网页
     */
    public static final String SDK_PAY_URL = SDK_H5_URL + "/sdk_pay.html";
    /**
     * 忘记密码
     */
    public static final String FORGET_PWD = SDK_H5_URL + "/sdk_password.html";
    /**
     * 用户协议
     */
    public static final String USER_AGREEMENT = SDK_H5_URL + "/sdk_agreement.html?from=sdk";

    /**
     * 获取代金券列表张数（静默）接口
     */
    public static final String URL_VOUCHERS_COUNT = "https://apipay.gamesdk.example/api.php?c=rebate&a=list";



    /**
     * Customer service jump controller on its own host, outside both HOSTS and SDK_H5_URL.
     */
    public static final String SDK_KEFU_CONTROLLER_URL = "https://chatkf.gamesdk.example/controller/jump/index.php?action=yssdk_jump";
    /**
     * 代金券分享H5页面
     */
    public static final String WEB_VOUCHERS_SHARE_URL = "https://www.gamesdk.example/sdk/share.html";

    /**
     * 推送心跳
     */
    public static final String PUSH_HEART_BEAT = "https://gameapi.gamesdk.example/?c=app-messagepush&a=heartbeat";
    /**
     * 推送设备token上报
     */
    public static final String PUSH_REPORT_DEVICE_TOKEN = "https://gameapi.gamesdk.example/?c=app-messagepush&a=userpush";

    /**
     * 首次汇报地址
     */
    public static final String FIRST_REPORT = "https://a.clickdata.gamestats.example/controller/pt.php";
    /**
     * The query string already carries apikey and id, so any further parameters joined onto this
     * address need an ampersand rather than a question mark.
     */
    public static final String FIRST_REPORT_V2 = "https://datain.datahub.example/api/v1/gn/sqw/platform/startup?apikey=YOUR_API_KEY&id=21";
    public static final String URL_FREQUENCY_INIT = "https://gameapi.gamesdk.example/index.php?c=h5-showassistant&a=apptimerate";
    /**
     * Same ingestion host and apikey pattern as FIRST_REPORT_V2, differing only in the path
     * segment and the id value.
     */
    public static final String URL_TIME_ONLINE_INIT = "https://datain.datahub.example/api/v1/gn/sqw/platform/online?apikey=YOUR_API_KEY&id=2";
    /**
     * 浮标点统计
     */
    public static final String URL_FLOAT_CLICK_EVENT_REPORT = "https://pt.clickdata.gamestats.example/ps.gif?id=17";
    /**
     * 自定义打点
     */
    public static final String URL_CUSTOM_EVENT_REPORT = "http://datain.eventhub.example/api/v1/gn/yd/game/event?apikey=YOUR_API_KEY";
    /**
     * 数据上报
     */
    public static final String DATA_REPORT_PRE_ENTER_GAME_SERVER = "https://pushdata.gamesdk.example/?c=h5-entergame";
    /**
     * 数据上报 登录成功 / 选服成功后打点
     */
    public static final String DATA_REPORT_ENTER_GAME_SERVER = "https://pushdata.gamesdk.example/?c=h5-push&a=enter_game_server";

    /**
     * 静默登录传递角色信息
     */
    public static final String DATA_REPORT_ENTER_GAME = "https://pushdata.gamesdk.example/?c=h5-push&a=enter_game_after";
    /**
     * 创角打点接口
     */
    public static final String DATA_REPORT_CREATE_ROLE = "https://pushdata.gamesdk.example/?c=h5-push&a=create_role";


    /**
     * Compiled into every class that reads it, like the addresses above, so a new value requires
     * rebuilding those classes.
     */
    public static final String SCRETKEY = "YOUR_SECRET_KEY";

    /**
     * Kept separate from SCRETKEY; the two are distinct fields and may hold different values.
     */
    public static final String DATE_REPORT_KEY = "YOUR_DATA_REPORT_KEY";

    /**
     * TUIA数据上报地址
     */
    public static final String DATA_TUIA_REPORT = "https://activity.tuia.cn/log/effect/v1?";

}
