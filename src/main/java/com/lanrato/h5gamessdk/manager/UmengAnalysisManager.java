/*
 * Starts Umeng analytics only for the channel in REFERER_ANALYSIS. init compares the referer from
 * UserInformation with that constant. On a match it reads the analytics app key and secret from
 * the game config properties, builds a channel from the referer and referer param, and initializes
 * UMConfigure and MobclickAgent in normal scenario mode. Any exception in this path is caught and
 * logged.
 */
package com.lanrato.h5gamessdk.manager;

import android.content.Context;

import com.lanrato.h5gamessdk.IGameSDK;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.SDKUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Properties;

public class UmengAnalysisManager {

    private static UmengAnalysisManager instance;

    private static final String TAG = "UmengAnalysisManager";
    private boolean isSupport = false;
    private static final String KEY_UMENG_ANALYSIS_APPKEY = "UMENG_ANALYSIS_APPKEY";
    private static final String KEY_UMENG_ANALYSIS_SECRET = "UMENG_ANALYSIS_SECRET";

    // 仅该渠道接入友盟统计
    private final static String REFERER_ANALYSIS = "h5_63_37cs_cpt_tyyzj";

    private UmengAnalysisManager() {
    }

    public static UmengAnalysisManager getInstance() {
        if (instance == null) {
            instance = new UmengAnalysisManager();
        }
        return instance;

    }

    public void init(Context application) {
        Logger.printLog(TAG, "umeng analysis start init");

        String refer = UserInformation.getInstance().getData_referer();
        String uid = UserInformation.getInstance().getData_referer_param();
        String umengChannel;
        try {
            // Calling equals on the constant means a null referer does not match and does not
            // throw.
            if (REFERER_ANALYSIS.equals(refer)) {
                //add analysis
                Properties gameConfigProperties = SDKUtil.readProperties(application, IGameSDK.CONFIG_GAME_NAME);
                // Missing keys default to "", and that empty value is passed to UMConfigure as it
                // is.
                String analysisAppkey = gameConfigProperties.getProperty(KEY_UMENG_ANALYSIS_APPKEY, "");
                String analysisSecret = gameConfigProperties.getProperty(KEY_UMENG_ANALYSIS_SECRET, "");
                // For example, referer "a" and param "7" give channel "a-7"; a null param gives
                // "a-null".
                umengChannel = refer + "-" + uid;
                UMConfigure.init(application, analysisAppkey, umengChannel, UMConfigure.DEVICE_TYPE_PHONE, analysisSecret);
                MobclickAgent.setScenarioType(application, MobclickAgent.EScenarioType.E_UM_NORMAL);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.printErrorLog(TAG, "umeng analysis init fail!");
        }
    }

}
