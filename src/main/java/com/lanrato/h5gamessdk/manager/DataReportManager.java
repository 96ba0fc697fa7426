/*
 * Runs two repeating reports on a Handler of the main looper. For online time, getFrequencyOnline
 * asks the server for a rate in seconds; on code 1 with a positive rate, startOnlineReport posts a
 * task that sends the uid and that rate once per interval. For push, startPushPing reads its
 * interval from the game config, sends the device token at once and then every interval. Each
 * start first removes the pending task of its kind, so calling again replaces that task instead of
 * adding a second loop. report sends one request and only logs the result.
 */
package com.lanrato.h5gamessdk.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.branefen.baselibs.network.DataCallback;
import com.branefen.baselibs.network.DoRequestUtils;
import com.branefen.baselibs.network.model.RequestModel;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.SDKUtil;
import com.lanrato.h5gamessdk.IGameSDK;
import com.lanrato.h5gamessdk.model.HttpRequestEntity;
import com.lanrato.h5gamessdk.model.UserInformation;

import java.util.Properties;

import org.json.JSONObject;

/**
 * The SDK's own reports: online time at the interval the server gives, and the push device token
 * with its heartbeat.
 */
public class DataReportManager {

    private static final String TAG = "DataReportManager";
    /**
     * Seconds between push heartbeats when the config gives no usable value.
     */
    private static final int DEFAULT_PUSH_INTERVAL = 300;

    private static DataReportManager instance;

    /**
     * Bound to the main looper, so every posted report task runs on the UI thread whichever thread
     * started it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable onlineReport;
    private Runnable pushPing;

    private DataReportManager() {
    }

    public static synchronized DataReportManager getInstance() {
        if (instance == null) {
            instance = new DataReportManager();
        }
        return instance;
    }

    /**
     * Asks how often the online time is reported (seconds in "rate"), then reports it at that
     * interval.
     */
    public void getFrequencyOnline(final Context context) {
        DoRequestUtils.doRequest(context, new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject data) {
                JSONObject config = data.optJSONObject("data");
                // A missing data object counts as rate 0, which starts nothing.
                int seconds = config == null ? 0 : config.optInt("rate");
                if (data.optInt("code") == 1 && seconds > 0) {
                    startOnlineReport(context, seconds);
                }
            }

            @Override
            public void callbackError(String msg) {
                Logger.printErrorLog(TAG, "getFrequencyOnline fail:" + msg);
            }
        }, new RequestModel(UrlManager.getInstance().getUrlByName("URL_FREQUENCY_INIT"), context,
                new HttpRequestEntity(new Bundle()), false));
    }

    private void startOnlineReport(final Context context, final int seconds) {
        // Drops the pending task of an earlier start before a new loop is made.
        handler.removeCallbacks(onlineReport);
        onlineReport = new Runnable() {
            @Override
            public void run() {
                Bundle data = new Bundle();
                // The uid is read on each run, so reports follow whoever is logged in at that
                // moment, and an empty uid after logout.
                data.putString("uid", UserInformation.getInstance().getmUser().getUid());
                // The reported online time is the interval itself, since one report goes out per
                // elapsed interval: with rate 60, each report says 60.
                data.putString("online_time", "" + seconds);
                report(context, "URL_TIME_ONLINE_INIT", data);
                // Reposts itself, so the loop goes on until the callbacks are removed. The first
                // report comes one full interval after the start.
                handler.postDelayed(this, seconds * 1000L);
            }
        };
        handler.postDelayed(onlineReport, seconds * 1000L);
    }

    public void reportPushDeviceInfo(Context context, String deviceToken, String uid, String roleId) {
        Bundle data = new Bundle();
        data.putString("device_token", deviceToken);
        data.putString("uid", uid);
        data.putString("role_id", roleId);
        report(context, "PUSH_REPORT_DEVICE_TOKEN", data);
    }

    /**
     * Pings the push server with the device token now, then at the interval of game.cfg
     * (SDK_CONFIG_PUSH_TIME_INTERVAL, seconds).
     */
    public void startPushPing(final Context context, final String deviceToken) {
        int seconds = DEFAULT_PUSH_INTERVAL;
        Properties properties = SDKUtil.readProperties(context, IGameSDK.CONFIG_GAME_NAME);
        try {
            // A missing file, a missing key or a non-number makes this throw, and the 300-second
            // default stays.
            seconds = Integer.parseInt(properties.getProperty(IGameSDK.CONFIG_KEY_SDK_CONFIG_PUSH_TIME_INTERVAL));
        } catch (Exception e) {
            Logger.printErrorLog(TAG, "push interval not set, use " + seconds);
        }
        // Multiplied as a long so that large second counts do not overflow an int: 300 gives
        // 300000 ms.
        final long interval = seconds * 1000L;
        handler.removeCallbacks(pushPing);
        pushPing = new Runnable() {
            @Override
            public void run() {
                Bundle data = new Bundle();
                data.putString("device_token", deviceToken);
                report(context, "PUSH_HEART_BEAT", data);
                handler.postDelayed(this, interval);
            }
        };
        // Run directly, not posted, so the first heartbeat is sent now on the calling thread.
        // Later heartbeats run on the main looper.
        pushPing.run();
    }

    private void report(Context context, final String urlName, Bundle data) {
        DoRequestUtils.doRequest(context, new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject data) {
                Logger.printLog(TAG, urlName + " reported:" + data.optInt("code"));
            }

            @Override
            public void callbackError(String msg) {
                Logger.printErrorLog(TAG, urlName + " report fail:" + msg);
            }
        }, new RequestModel(UrlManager.getInstance().getUrlByName(urlName), context, new HttpRequestEntity(data), false));
    }
}
