/*
 * Resolves the app's channel information once and caches it. It checks memory first, then the key
 * channel_info in a private SharedPreferences file, and only when both are empty does it run the
 * parser picked with select(). select must run before init, because init ends by calling
 * getChannelInfo, which reads the mode; select returns this so the two calls can be chained on
 * getInstance. Once a JSON string is saved, later launches read it back and skip the parsers, so a
 * new mode or config does not change the channel until that preference is cleared.
 */
package com.game.module.channel;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.game.module.channel.parser.AssetsConfigChannelParser;
import com.game.module.channel.parser.BaseChannelParser;
import com.game.module.channel.parser.ClazzChannelParser;
import com.game.module.channel.parser.CommentChannelParser;
import com.branefen.baselibs.utils.SDKUtil;

import java.util.Properties;

public class ChannelManager {

    public static final String TAG = "ChannelManager";
    public static final String DEFAULT_CONFIG_FILE_NAME = "channel.cfg";
    public static final String SP_NAME_CHANNEL = "channel_info";

    /**
     * 渠道获取模式
     */
    public static final int CHANNEL_MODE_FROM_COMMENT = 100;//comment
    public static final int CHANNEL_MODE_FROM_ASSETS = 101;//assets
    public static final int CHANNEL_MODE_FROM_CLASS = 102;//class
    public static final int CHANNEL_MODE_UNKNOWN = -1;

    private static ChannelManager instance;
    private ChannelGameConfig mGameConfig;
    private Context context;
    private ChannelInfo channelInfo = null;
    private int mMode = CHANNEL_MODE_UNKNOWN;


    private ChannelManager(Context context) {
        this.context = context;
    }

    /**
     * The instance is created on the first call and kept for the process. The Context passed on
     * that first call is the one used from then on, and contexts given to later calls are ignored.
     */
    public static ChannelManager getInstance(Context context) {
        if (instance == null) {
            instance = new ChannelManager(context);
        }
        return instance;
    }

    /**
     * 渠道信息初始化
     */
    public void init(ChannelGameConfig channelGameConfig) {

        mGameConfig = channelGameConfig;
        if (mGameConfig == null) {
            Log.e(TAG, "please set ChannelGameConfig!");
        } else {
            Log.i(TAG, "[channel] mode:" + mMode + ",config name:" + mGameConfig.getConfigName());

            //解析渠道配置
            parseGameConfig(mGameConfig);
            //获取渠道信息
            getChannelInfo();

        }

    }


    /**
     * The game ID is filled only when the properties file named by getConfigName can be read; it
     * comes from the integer meta-data SDK.GAMEID on the application's manifest entry.
     * Bundle.getInt returns 0 for a missing key, so an absent SDK.GAMEID gives the ID "0", while a
     * meta-data value of 12345 gives "12345".
     */
    private void parseGameConfig(ChannelGameConfig channelGameConfig) {
        if (channelGameConfig != null) {
            try {
                String fxGameId;


                String configFileName = channelGameConfig.getConfigName();
                Properties prop = SDKUtil.readProperties(context, configFileName);

                if (prop == null) {
                    Log.e(TAG, "parseChannel from [assets] fail! Properties file can't read!");
                } else {
                    try {
                        ApplicationInfo applicationInfo = context.getPackageManager()
                                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                        fxGameId = "" + applicationInfo.metaData.getInt("SDK.GAMEID");
                    } catch (Exception ex) {
                        // If the app has no meta-data at all, reading it fails and this exception
                        // is raised. The outer catch only prints it, so init carries on and
                        // getChannelInfo still runs.
                        throw new IllegalArgumentException("SDK.GAMEID must define in metaData");
                    }


                    //GAMEID

                    channelGameConfig.setGameId(fxGameId);
                    channelGameConfig.setGameKey("");

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public ChannelManager select(int mode) {
        mMode = mode;
        return this;
    }

    /**
     * 获取游戏配置
     *
     * @return
     */
    public ChannelGameConfig getGameConfig() {
        return mGameConfig;
    }

    /**
     * 获取渠道
     */
    public ChannelInfo getChannelInfo() {
        // The result is null when nothing is stored and the mode is unknown or not one of the
        // three constants. Only a non-null result is kept in memory, so each later call tries
        // again.
        if (channelInfo != null) {
            return channelInfo;
        }
        //先从存储中获取渠道信息
        SharedPreferences sp = context.getSharedPreferences(SP_NAME_CHANNEL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String channelJsonStr = sp.getString(SP_NAME_CHANNEL, "");
        Log.i(TAG, "get channelJsonStr :" + channelJsonStr);

        if (!TextUtils.isEmpty(channelJsonStr)) {
            channelInfo = CommentChannelParser.json2Channel(channelJsonStr);
        } else {


            BaseChannelParser channelParser = null;

            switch (mMode) {
                case CHANNEL_MODE_UNKNOWN:
                    Log.e(TAG, "ChannelManager init error! please select a channel mode first!");
                    break;
                case CHANNEL_MODE_FROM_COMMENT:

                    channelParser = new CommentChannelParser(context);
                    break;
                case CHANNEL_MODE_FROM_ASSETS:
                    // These two modes read mGameConfig, so init must have been given a non-null
                    // config before getChannelInfo runs in either of them.
                    channelParser = new AssetsConfigChannelParser(context, mGameConfig.getConfigName());
                    break;
                case CHANNEL_MODE_FROM_CLASS:
                    channelParser = new ClazzChannelParser(context, mGameConfig.getConfigName());
                    break;


            }

            if (channelParser != null) {
                channelInfo = channelParser.parseChannel();
                //渠道信息组装
                String savedChannelJsonStr = channelInfo.toJsonString();
                Log.i(TAG, "channelJsonStr be save:" + savedChannelJsonStr);

                editor.putString(SP_NAME_CHANNEL, savedChannelJsonStr);
                editor.apply();

            }
        }


        return channelInfo;
    }
}
