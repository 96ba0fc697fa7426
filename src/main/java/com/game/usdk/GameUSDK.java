/*
 * Keeps one facade that forwards the game's calls and its screen's lifecycle to a Platform, which
 * is built as H5SDKPlatform on the first onCreate. Every forwarding method uses that platform, so
 * onCreate must come first, or the call throws NullPointerException. The facade also holds shared
 * state for other SDK code: the current Activity, the switch-account listener and the current
 * GameUser. The id getters read manifest meta-data through the stored Activity and return "" when
 * a key or the Activity is missing.
 */
package com.game.usdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.listener.GameUSwitchAccountListener;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUser;
import com.game.usdk.platform.H5SDKPlatform;
import com.game.usdk.platform.Platform;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.lanrato.h5gamessdk.manager.UrlManager;

/**
 * The unified SDK the game talks to: each call is handed to the platform it runs.
 */
public class GameUSDK {

    private static GameUSDK instance;

    /**
     * Built once; a later onCreate keeps this instance and only passes the new activity to
     * platform.onCreate.
     */
    private Platform platform;
    /**
     * The last Activity given to onCreate or init. getContext and getMetaData read it, so before
     * onCreate the first returns null and the second returns "".
     */
    private Activity context;
    private GameUSwitchAccountListener switchAccountListener;
    /**
     * Starts with a user whose fields are null, so getUid is null until a user is set.
     */
    private GameUser gameUser = new GameUser();

    private GameUSDK() {
    }

    public static synchronized GameUSDK getInstance() {
        if (instance == null) {
            instance = new GameUSDK();
        }
        return instance;
    }

    /**
     * Called from the game screen's onCreate, before every other call.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        context = activity;
        if (platform == null) {
            platform = new H5SDKPlatform(activity);
        }
        platform.onCreate(activity, savedInstanceState);
    }

    public void init(Activity activity, GameUInitListener initListener) {
        context = activity;
        platform.init(activity, initListener);
    }

    public void login(Activity activity, GameULoginListener loginListener) {
        platform.login(activity, loginListener);
    }

    public void pay(Activity activity, GameUOrder order, GameUPayListener payListener) {
        platform.pay(activity, order, payListener);
    }

    public void reportData(GameUGameData gameData) {
        platform.reportData(gameData);
    }

    public void exit(Activity activity, GameUExitListener exitListener) {
        platform.exit(activity, exitListener);
    }

    public void setSwitchAccountListener(GameUSwitchAccountListener listener) {
        // Only stored here, and null until set; other code reaches it through
        // getSwitchAccountListener.
        switchAccountListener = listener;
    }

    public GameUSwitchAccountListener getSwitchAccountListener() {
        return switchAccountListener;
    }

    /**
     * The logged-in user; a user without uid before login and after a logout.
     */
    public GameUser getGameUser() {
        return gameUser;
    }

    public void setGameUser(GameUser user) {
        // Replaces the whole user. Passing null makes getGameUser return null, and
        // DataReportManager.reportGameData then fails when it reads the uid.
        gameUser = user;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The game's id (manifest meta-data SDK.GAMEID).
     */
    public String getAppId() {
        return getMetaData("SDK.GAMEID");
    }

    /**
     * The id of the platform this package is for (manifest meta-data SDK.PLATFORMID).
     */
    public String getPlatformId() {
        return getMetaData("SDK.PLATFORMID");
    }

    /**
     * The id under which the servers take this platform's logins and orders (manifest meta-data
     * SDK.PID).
     */
    public String getInterceptorPid() {
        return getMetaData("SDK.PID");
    }

    /**
     * Shows the user agreement in the SDK's page dialog.
     */
    public void showAgreement(int type) {
        // Assumes the named URL already carries a query, because the type is appended with "&";
        // for type 1 the page gets "...&tpltype=1".
        UrlManager.getInstance().startDialogWebView("用户协议",
                UrlManager.getInstance().getUrlByName("USER_AGREEMENT") + "&tpltype=" + type);
    }

    public void onStart() {
        platform.onStart();
    }

    public void onRestart() {
        platform.onRestart();
    }

    public void onResume() {
        platform.onResume();
    }

    public void onPause() {
        platform.onPause();
    }

    public void onStop() {
        platform.onStop();
    }

    public void onDestroy() {
        platform.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        platform.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        platform.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarded to the platform method spelled onRequestPermissionResult, in the singular.
        platform.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * Numeric meta-data comes back through String.valueOf, so an integer 1001 reads as "1001". A
     * missing key gives "". A null context or a missing metaData bundle throws inside the try, is
     * logged, and also gives "".
     */
    private String getMetaData(String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            LoggerU.e("meta-data " + key + " not found");
            return "";
        }
    }
}
