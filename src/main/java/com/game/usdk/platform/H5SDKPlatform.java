/*
 * Connects the unified SDK's Platform hooks to the H5 game SDK. initPlatform must run first: it
 * stores the activity that onResume and onPause use, starts the trackers and registers the logout
 * callback, then loads the config and reports the result to the init listener. loginPlatform and
 * the logout callback both use CallbackManager's shared slots, so a later registration under the
 * same key replaces an earlier one. A login goes from the SDK login screen to the server token
 * check and then to the float ball. A pay reports its amount to two reporters before it answers
 * the game.
 */
package com.game.usdk.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.branefen.baselibs.utils.ApplicationPrefUtils;
import com.branefen.h5.ExitDialog;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.manager.DataReportManager;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUPlatformUser;
import com.game.usdk.model.GameUser;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.lanrato.h5gamessdk.BaseGameSDKCallback;
import com.lanrato.h5gamessdk.activity.SDKLoginActivity;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.floatview.FloatViewManager;
import com.lanrato.h5gamessdk.manager.GDTReportManager;
import com.lanrato.h5gamessdk.manager.InitConfigManager;
import com.lanrato.h5gamessdk.manager.PayManager;
import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.lanrato.h5gamessdk.manager.SDKCallback;
import com.lanrato.h5gamessdk.manager.SDKTrackerManager;
import com.lanrato.h5gamessdk.manager.ThirdDataReportManager;

import java.nio.charset.Charset;

/**
 * The platform that GameUSDK runs: the H5 game SDK's login screens, pay page, floating ball and
 * reporting.
 */
public class H5SDKPlatform extends Platform {

    /**
     * Set by initPlatform from the init context and null before that; onResume checks it before
     * showing the ball.
     */
    private Activity activity;

    public H5SDKPlatform(Context context) {
        super(context);
    }

    @Override
    protected void initPlatform(Context context, final GameUInitListener initListener) {
        // The cast requires the init context to be an Activity; any other Context throws
        // ClassCastException here.
        activity = (Activity) context;
        SDKAppManager.getInstance().setContext(activity);
        SDKTrackerManager.getInstance(activity).init();
        GDTReportManager.getInstance().initInOnCreate(activity);
        GDTReportManager.getInstance().reportAppStart(activity);
        ThirdDataReportManager.getInstance(activity).init(activity);
        // Registered once, at init. A logout hides the ball, runs sdkLogout and then tells the
        // switch-account listener. That listener is read when the answer arrives, so one set after
        // init still gets it.
        CallbackManager.getInstance().setCallback(CallbackManager.KEY_LOGOUT, new BaseGameSDKCallback() {
            @Override
            public void onSuccess(Bundle data) {
                FloatViewManager.getInstance().hideFloatView();
                sdkLogout();
                if (switchAccountListener != null) {
                    switchAccountListener.logoutSuccess();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (switchAccountListener != null) {
                    switchAccountListener.logoutFail(code, msg);
                }
            }
        });
        // Init counts as a success only once the config load finishes; the info string it returns
        // is not used.
        InitConfigManager.getInstance().init(activity, new SDKCallback() {
            @Override
            public void onFinished(String info) {
                initListener.initSuccess();
            }

            @Override
            public void onFailure() {
                initListener.initFail(-1, "初始化失败，请检查网络后重试");
            }
        });
    }

    /**
     * Opens the SDK's login screen (an automatic login when a token is saved). Its login is verified
     * by the server; closing the screen without a login is a cancel.
     */
    @Override
    protected void loginPlatform(final Context context, final GameULoginListener loginListener) {
        // The Application is used to watch activity destruction, so the code can tell when the
        // login screen closes.
        final Application application = ((Activity) context).getApplication();
        // A one-element array lets the login callback, which is built before the watcher exists,
        // reach and unregister it later, because anonymous classes capture only effectively final
        // locals.
        final Application.ActivityLifecycleCallbacks[] closeWatch = new Application.ActivityLifecycleCallbacks[1];
        // This replaces any earlier login callback under KEY_LOGIN. The close watcher below reads
        // this same slot.
        CallbackManager.getInstance().setCallback(CallbackManager.KEY_LOGIN, new BaseGameSDKCallback() {
            @Override
            public void onSuccess(Bundle data) {
                // Unregistering first means the login screen finishing after a success cannot also
                // report a cancel.
                application.unregisterActivityLifecycleCallbacks(closeWatch[0]);
                // The Bundle's uid, login_account and app_pst become the platform user; the fourth
                // field is left empty.
                GameUPlatformUser platformUser = new GameUPlatformUser(data.getString("uid"),
                        data.getString("login_account"), data.getString("app_pst"), "");
                // loginVerifyToken checks the SDK token with the server. Only on its success are
                // the report GUID and the third-party uid set and the ball shown, and then the
                // game's listener is told.
                loginVerifyToken(context, platformUser, new GameULoginListener() {
                    @Override
                    public void loginSuccess(GameUser user) {
                        DataReportManager.getInstance().GUID = user.getUid();
                        ThirdDataReportManager.getInstance(context).setUniqueUid(user.getUid());
                        FloatViewManager.getInstance().showFloatView(context);
                        loginListener.loginSuccess(user);
                    }

                    @Override
                    public void loginFail(int code, String errMsg) {
                        loginListener.loginFail(code, errMsg);
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                // Unregistering the watcher here also covers the cancel path, because the watcher
                // itself calls this onFailure.
                application.unregisterActivityLifecycleCallbacks(closeWatch[0]);
                reportSDKLoginFailEvent("" + code, msg);
                loginListener.loginFail(code, msg);
            }
        });
        // Only a SDKLoginActivity that is destroyed while finishing counts, not one recreated for
        // a config change. It becomes onFailure(-1, ...) on whatever callback is in the KEY_LOGIN
        // slot at that moment.
        closeWatch[0] = new ActivityWatch() {
            @Override
            public void onActivityDestroyed(Activity closed) {
                if (closed instanceof SDKLoginActivity && closed.isFinishing()) {
                    CallbackManager.getInstance().getCallback(CallbackManager.KEY_LOGIN).onFailure(-1, "取消登录");
                }
            }
        };
        // Registered before the activity starts, so its destruction cannot be missed.
        application.registerActivityLifecycleCallbacks(closeWatch[0]);

        Intent intent = new Intent(context, SDKLoginActivity.class);
        // hasLogin is true when prefs hold a non-empty saved app_pst; the login screen then tries
        // the automatic login.
        intent.putExtra("hasLogin", !TextUtils.isEmpty(ApplicationPrefUtils.getString(context, "app_pst", "")));
        context.startActivity(intent);
    }

    /**
     * The SDK's pay page for the order the server made; a paid order is reported to the third
     * parties.
     */
    @Override
    protected void payPlatform(final Context context, final GameUOrder payOrder, String moid, String pdata, final GameUPayListener payListener) {
        // moid is only logged; the pay page receives pdata alone.
        LoggerU.i("[H5SDKPlatform] pay order:" + moid);
        // pdata is sent as its UTF-8 bytes in Base64 with NO_WRAP, so the page gets one line with
        // no line breaks.
        String payData = Base64.encodeToString(pdata.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
        PayManager.getInstance().pay((Activity) context, payData, new BaseGameSDKCallback() {
            @Override
            public void onSuccess(Bundle data) {
                // Both reporters get the same text: the order's real pay amount.
                String money = "" + payOrder.getRealPayMoney();
                ThirdDataReportManager.getInstance(context).reportPurchase(money);
                GDTReportManager.getInstance().reportGDTPayData(money);
                payListener.paySuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                payListener.payFail(code, msg);
            }
        });
    }

    @Override
    public void exit(Context context, GameUExitListener exitListener) {
        // The base exit runs first, then the exit event and the third-party report, then the SDK's
        // exit dialog; exitListener is passed only to the base.
        super.exit(context, exitListener);
        reportSDKExitEvent();
        ThirdDataReportManager.getInstance(context).reportExit();
        new ExitDialog((Activity) context).show();
    }

    @Override
    public void onResume() {
        // This call runs even before init has stored an activity; only the ball below waits for
        // one.
        ThirdDataReportManager.getInstance(activity).onResume();
        if (activity != null) {
            FloatViewManager.getInstance().showFloatView(activity);
        }
    }

    @Override
    public void onPause() {
        ThirdDataReportManager.getInstance(activity).onPause();
        // The ball is hidden while the activity is paused, and onResume shows it again.
        FloatViewManager.getInstance().hideFloatView();
    }

    @Override
    public void onDestroy() {
        FloatViewManager.getInstance().destroyFloatView();
    }

    /**
     * Lifecycle callbacks that watch one step of the activities: the others do nothing.
     */
    public abstract static class ActivityWatch implements Application.ActivityLifecycleCallbacks {
        /**
         * Every callback is empty, so a subclass overrides only the step it watches, as
         * loginPlatform does with onActivityDestroyed.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
