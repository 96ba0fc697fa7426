/*
 * Holds the floating ball's settings and sends the start-up request. init first rebuilds the
 * settings from the game config, then sends the init request. A successful answer can only turn
 * the ball off, never on, and its data object goes to the caller as a JSON string. Callers of
 * getFloatConfig before init see the default: hidden, at 0.3 of the height.
 */
package com.lanrato.h5gamessdk.manager;

import android.content.Context;
import android.os.Bundle;

import com.branefen.baselibs.network.DataCallback;
import com.branefen.baselibs.network.DoRequestUtils;
import com.branefen.baselibs.network.model.RequestModel;
import com.branefen.baselibs.utils.SDKUtil;
import com.lanrato.h5gamessdk.IGameSDK;
import com.lanrato.h5gamessdk.model.HttpRequestEntity;

import java.util.Properties;

import org.json.JSONObject;

/**
 * The SDK's start-up configuration: game.cfg's settings, then the server's init answer, which may
 * switch the floating ball off.
 */
public class InitConfigManager {

    /**
     * Its fields are private, but the enclosing manager writes isShowFloat directly when the
     * server turns the ball off.
     */
    public static class FloatConfig {
        private boolean isShowFloat;
        private float verticalPercent;

        FloatConfig(boolean isShowFloat, float verticalPercent) {
            this.isShowFloat = isShowFloat;
            this.verticalPercent = verticalPercent;
        }

        public boolean isShowFloat() {
            return isShowFloat;
        }

        /**
         * Where the ball starts, as a share of the screen's height.
         */
        public float getVerticalPercent() {
            return verticalPercent;
        }
    }

    private static InitConfigManager instance;

    private FloatConfig floatConfig = new FloatConfig(false, 0.3f);

    private InitConfigManager() {
    }

    public static synchronized InitConfigManager getInstance() {
        if (instance == null) {
            instance = new InitConfigManager();
        }
        return instance;
    }

    public FloatConfig getFloatConfig() {
        return floatConfig;
    }

    /**
     * Answers onFinished with the server's configuration, or onFailure with no answer.
     */
    public void init(Context context, final SDKCallback callback) {
        Properties properties = SDKUtil.readProperties(context, IGameSDK.CONFIG_GAME_NAME);
        // A missing key counts as "1", so the ball shows unless the config says otherwise.
        boolean isShowFloat = "1".equals(properties.getProperty(IGameSDK.CONFIG_KEY_SDK_CONFIG_FLOATVIEW_IS_SHOW, "1"));
        float percent = 0.3f;
        try {
            // A missing or non-numeric value throws, and 0.3 stays.
            percent = Float.parseFloat(properties.getProperty(IGameSDK.CONFIG_KEY_SDK_CONFIG_FLOATVIEW_VERTICAL_PERSENT));
        } catch (Exception e) {
            // keep the default height
        }
        // Replaced before the request, so a failed request still leaves the config file's settings
        // in place.
        floatConfig = new FloatConfig(isShowFloat, percent);

        DoRequestUtils.doRequest(context, new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject data) {
                JSONObject config = data.optJSONObject("data");
                // Success needs code 1 and a data object. Any other answer fails without passing
                // on what the server sent.
                if (data.optInt("code") != 1 || config == null) {
                    callback.onFailure();
                    return;
                }
                JSONObject floatJson = config.optJSONObject("float");
                // Only an explicit is_show other than 1 hides the ball; a missing float object or
                // key leaves the config file's choice. The object is changed in place, so a caller
                // already holding it from getFloatConfig sees the change.
                if (floatJson != null && floatJson.optInt("is_show", 1) != 1) {
                    floatConfig.isShowFloat = false;
                }
                callback.onFinished(config.toString());
            }

            @Override
            public void callbackError(String msg) {
                callback.onFailure();
            }
        }, new RequestModel(UrlManager.getInstance().getUrlByName("INIT_URL"), context, new HttpRequestEntity(new Bundle()), false));
    }
}
