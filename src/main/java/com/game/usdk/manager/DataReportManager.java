/*
 * Builds the unified SDK's reports and posts them fire-and-forget through HttpTask; the outcome is
 * only logged. Activation is handed to the channel module's report with a fixed init URL. Events
 * are dropped while Platform.isIgnoreReportEvent is set. Role data always goes to the third-party
 * reporter, and goes to the SDK's own server only for four mapped data types. The public GUID is
 * read on each event, so whatever it holds at that moment is what gets sent.
 */
package com.game.usdk.manager;

import android.content.Context;
import android.os.Bundle;

import com.branefen.h5.GameConfig;
import com.game.module.channel.ChannelManager;
import com.game.usdk.GameUSDK;
import com.game.usdk.model.GameUChannel;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.TrackEventEnum;
import com.game.usdk.platform.Platform;
import com.game.usdk.xutils.http.GameSDKCallback;
import com.game.usdk.xutils.http.HttpTask;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.lanrato.h5gamessdk.IGameSDK;
import com.lanrato.h5gamessdk.manager.ThirdDataReportManager;
import com.lanrato.h5gamessdk.manager.UrlManager;

import java.util.HashMap;
import java.util.Locale;

/**
 * The unified SDK's reports: the activation, its events, and the game's role data.
 */
public class DataReportManager {

    private static DataReportManager instance;

    /**
     * The logged-in user's id that the reports carry; empty after a logout.
     */
    public String GUID = "";

    private DataReportManager() {
    }

    public static synchronized DataReportManager getInstance() {
        if (instance == null) {
            instance = new DataReportManager();
        }
        return instance;
    }

    /**
     * The activation report: the channel module's device report.
     */
    public void reportDeviceInfo(Context context) {
        // Fully qualified because that class has the same simple name as this one.
        com.game.module.channel.DataReportManager.getInstance(context).reportDeviceInfo(GameConfig.URL_DATA_REPORT_INIT);
    }

    public void reportEvent(TrackEventEnum event, String ext) {
        // A static flag checked on every call; dropped events leave no log and no callback.
        if (Platform.isIgnoreReportEvent) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        // Locale.US keeps the lower-casing the same on any device locale, so an enum name like
        // ABC_DEF is always sent as abc_def.
        params.put("event", event.name().toLowerCase(Locale.US));
        params.put("ext", ext);
        params.put("guid", GUID);
        params.put("game_id", GameUSDK.getInstance().getAppId());
        post(UrlManager.getInstance().getUrlByName("URL_CUSTOM_EVENT_REPORT"), params);
    }

    public GameUChannel getGameChannel() {
        // GameUChannel turns a null ChannelInfo into an empty pt_type.
        return new GameUChannel(ChannelManager.getInstance(GameUSDK.getInstance().getContext()).getChannelInfo());
    }

    /**
     * Posts the role data to the report of its kind; a role's creation and update also go to the
     * third-party reporter.
     */
    public void reportGameData(Context context, GameUGameData gameData) {
        Bundle roleInfo = new Bundle();
        roleInfo.putString(IGameSDK.SERVERID, gameData.getZoneId());
        roleInfo.putString(IGameSDK.SERVERNAME, gameData.getZoneName());
        roleInfo.putString(IGameSDK.ROLEID, gameData.getRoleId());
        roleInfo.putString(IGameSDK.ROLENAME, gameData.getRoleName());
        // Numbers are turned into strings by concatenation: level 5 becomes "5", and a balance of
        // 12.5f becomes "12.5".
        roleInfo.putString(IGameSDK.ROLELEVEL, "" + gameData.getRoleLevel());
        roleInfo.putString(IGameSDK.VIPLEVEL, gameData.getVipLevel());
        roleInfo.putString(IGameSDK.BALANCE, "" + gameData.getBalance());
        roleInfo.putString(IGameSDK.EXTDATA, gameData.getExtData());
        // Runs before the type check, so data types with no server URL still reach the third-party
        // reporter.
        ThirdDataReportManager.getInstance(context).reportGameData(gameData.getDataType(), roleInfo);

        String urlName = getGameDataUrlName(gameData.getDataType());
        // An unmapped data type ends here, and nothing is posted to the SDK's server.
        if (urlName == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        // Copies the Bundle's strings so both reports carry the same keys; unset fields go across
        // as null values.
        for (String key : roleInfo.keySet()) {
            params.put(key, roleInfo.getString(key));
        }
        params.put(IGameSDK.DATATYPE, "" + gameData.getDataType());
        params.put("partyName", gameData.getPartyName());
        params.put("roleCTime", gameData.getRoleCTime());
        params.put("roleLevelMTime", gameData.getRoleLevelMTime());
        // The uid of the current GameUser, which is null before login.
        params.put("uid", GameUSDK.getInstance().getGameUser().getUid());
        params.put("game_id", GameUSDK.getInstance().getAppId());
        post(UrlManager.getInstance().getUrlByName(urlName), params);
    }

    /**
     * Maps each of four data types to a URL name for UrlManager; any other type gives null.
     */
    private static String getGameDataUrlName(int dataType) {
        switch (dataType) {
            case IGameSDK.DATA_TYPE_PRE_ENTER_GAME:
                return "DATA_REPORT_PRE_ENTER_GAME_SERVER";
            case IGameSDK.DATA_TYPE_SERVER_INFO:
                return "DATA_REPORT_ENTER_GAME_SERVER";
            case IGameSDK.DATA_TYPE_CREATE_ROLE:
                return "DATA_REPORT_CREATE_ROLE";
            case IGameSDK.DATA_TYPE_ENTER_GAME:
                return "DATA_REPORT_ENTER_GAME";
            default:
                return null;
        }
    }

    /**
     * Gets no retry and no result for the caller; success, server refusal and network failure are
     * each only logged.
     */
    private void post(final String url, HashMap<String, String> params) {
        new HttpTask<String>(GameUSDK.getInstance().getContext()).post(url, params, new GameSDKCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                LoggerU.d("report done: " + url);
            }

            @Override
            public void onError(int errorCode, String msg) {
                LoggerU.e("report refused: " + url + ", " + msg);
            }

            @Override
            public void onNetError(String msg) {
                LoggerU.e("report failed: " + url + ", " + msg);
            }
        });
    }
}
