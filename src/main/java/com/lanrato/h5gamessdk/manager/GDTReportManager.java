/*
 * Wraps the GDTAction tracking library. init reads an action id and key from the game's config
 * properties, and only when both are non-empty does it start the library and record them in static
 * fields. A public static flag set there gates every later call, so initInOnCreate and each report
 * method do nothing unless init succeeded first. The report methods log app start, a purchase, an
 * add-to-cart event keyed by device code, and a registration; the registration is sent at most
 * once per uid, using a comma-separated list kept in application preferences.
 */
package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.lanrato.h5gamessdk.IGameSDK;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.branefen.baselibs.utils.ApplicationPrefUtils;
import com.branefen.baselibs.utils.Logger;
import com.game.usdk.xutils.tools.PermissionManager;
import com.branefen.baselibs.utils.SDKUtil;
import com.qq.gdt.action.GDTAction;

import java.util.Properties;

import org.json.JSONObject;

public class GDTReportManager {

    private static GDTReportManager instance;
    private static final String TAG = "GDTReportManager";
    private PermissionManager permissionManager;
    /**
     * Becomes true only in init when both config values are non-empty, and every other public
     * method reads it before touching GDTAction.
     */
    public static boolean isGDTInit = false;

    /**
     * Kept so that initInOnCreate can start the library again with a Context without rereading the
     * config.
     */
    public static String GDT_ACTION_ID = "";
    public static String GDT_SECRET_KEY = "";

    private GDTReportManager() {

    }

    public static GDTReportManager getInstance() {
        if (instance == null) {
            instance = new GDTReportManager();
        }
        return instance;
    }

    public void init(Application application) {
        Logger.printLog(TAG, "GDT analysis start init");
        try {
            boolean isInitGDT = true;
            // Any exception while reading the properties is printed and leaves isGDTInit
            // unchanged, so later reports stay skipped if it was false.
            Properties gameConfigProperties = SDKUtil.readProperties(application, IGameSDK.CONFIG_GAME_NAME);
            String gdtActionId = gameConfigProperties.getProperty(IGameSDK.CONFIG_KEY_GDT_ACTION_ID, "");
            String gdtSecretKey = gameConfigProperties.getProperty(IGameSDK.CONFIG_KEY_GDT_SECRET_KEY, "");
            // Only the presence of the key is logged: a non-empty key prints as ***.
            Logger.printLog(TAG, "GDT analysis get params, gdtActionId:" + gdtActionId + ",gdtSecretKey:" + (TextUtils.isEmpty(gdtSecretKey) ? "" : "***"));
            if (TextUtils.isEmpty(gdtActionId) || TextUtils.isEmpty(gdtSecretKey)) {
                isInitGDT = false;
            }

            if (isInitGDT) {
                if (!TextUtils.isEmpty(gdtActionId) && !TextUtils.isEmpty(gdtSecretKey)) {
                    isGDTInit = true;

                    GDT_ACTION_ID = gdtActionId;
                    GDT_SECRET_KEY = gdtSecretKey;
                    GDTAction.init(application, gdtActionId, gdtSecretKey);
                } else {
                    Logger.e("Tencent ActionID not config, GDT be ignore ! ");
                    isGDTInit = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initInOnCreate(Context context) {
        Logger.printLog(TAG, "initInOnCreate：" + isGDTInit);
        if (isGDTInit) {
            GDTAction.init(context, GDT_ACTION_ID, GDT_SECRET_KEY);
        }
    }

    public void reportAppStart(Context context) {
        Logger.printLog(TAG, "reportAppStart CALL:" + isGDTInit);

        // context must be an Activity, because the cast sits outside the try block and any other
        // Context makes this method throw.
        permissionManager = PermissionManager.getInstance((Activity) context);

        if (isGDTInit) {
            try {
                GDTAction.logAction("START_APP");
                Logger.printLog(TAG, "reportAppStart SEND:" + isGDTInit);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void reportGDTPayData(String money) {
        Logger.printLog(TAG, "reportGDTPayData:" + isGDTInit + ", money：" + money);
        int finalMoney = 0;
        if (isGDTInit) {
            try {
                if (!TextUtils.isEmpty(money)) {
                    // The amount is divided by 4, scaled by 100 and truncated: "6" gives 6/4*100 =
                    // 150, and "0.99" gives 24.75, then 24. An empty string still logs a value of
                    // 0, while non-numeric text throws, is caught, and no PURCHASE event is sent.
                    finalMoney = (int) (Float.valueOf(money) / 4.0f * 100.0f);
                }
                JSONObject actionParam = new JSONObject();
                actionParam.put("value", finalMoney);
                GDTAction.logAction("PURCHASE", actionParam);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void reportGDTPayNumData() {
        Logger.printLog(TAG, "reportGDTPayData:" + isGDTInit);
        if (isGDTInit) {
            try {
                JSONObject actionParam = new JSONObject();
                // The device code from UserInformation serves as the outer action id, so every
                // call from one device sends the same id.
                actionParam.put("outer_action_id", UserInformation.getInstance().getData_device_code());
                GDTAction.logAction("ADD_TO_CART", actionParam);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void reportGDTRegisterData(Context context, String uID) {
        Logger.printLog(TAG, "reportGDTRegisterData:" + isGDTInit + "-" + uID);
        if (isGDTInit) {
            try {
                // With the stored list ",12,345" and uid "34", the test looks for ",34," in
                // ",12,345,", finds none, appends to give ",12,345,34" and logs; a second call
                // with "34" then matches and sends nothing.
                String uIDs = ApplicationPrefUtils.getString(context, "sqw_uid", "");
                // The uid is looked up as a whole entry of the list (",123,45"), and it is
                // recorded before the event is logged.
                if (!(uIDs + ",").contains("," + uID + ",")) {
                    ApplicationPrefUtils.setString(context, "sqw_uid", uIDs + "," + uID);

                    JSONObject actionParam = new JSONObject();
                    actionParam.put("outer_action_id", uID);
                    GDTAction.logAction("REGISTER", actionParam);
                    Logger.printLog(TAG, "reportGDTRegisterData:发送完成");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
