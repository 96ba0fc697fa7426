/*
 * Obtains the device OAID through the MSA identifier library and keeps the last one seen in the
 * SP_PHONE_DEVICE_INFO shared preferences. Callers take the singleton, pass a base context to init
 * for the library's entry point, and call getDeviceIds with a callback. getDeviceIds first returns
 * any stored OAID, then starts the library with this object as listener and turns its result code
 * into an error message. When the library calls OnSupport, a non-empty OAID that differs from the
 * stored one is saved and sent to the same callback, so one request can produce several callbacks.
 */
package com.lanrato.gamessdk.modules.third;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

public class OAIDManager implements IIdentifierListener {

    public interface AppIdsUpdater {
        void onReturnOAID(String oaid);

        void onError(String error);
    }

    private static final String NAME_SP_OAID = "SP_PHONE_DEVICE_INFO";
    private static final String NAME_FILE_OAID = "FILE_PHONE_DEVICE_INFO";
    private static final String KEY_SP_OAID = "KEY_DEVICE_OAID";

    /**
     * Created lazily by getInstance; it keeps the context from the first call, and contexts passed
     * on later calls are ignored.
     */
    private static OAIDManager instance;
    private Context mContext;
    /**
     * Replaced on each getDeviceIds call; OnSupport reports only to the callback set last, and
     * saves nothing when none is set.
     */
    private AppIdsUpdater listener;
    /**
     * 本次应用获取到的设备OAID
     */
    private String mCachedOAID = "";


    private OAIDManager(Context context) {
        this.mContext = context;
    }

    public static OAIDManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OAIDManager.class) {
                // Checked again inside the lock so two threads that both pass the first check
                // still create one instance.
                if (instance == null) {
                    instance = new OAIDManager(context);
                }
            }
        }

        return instance;
    }

    public void init(Context base) {
        try {
            //初始化移动安全联盟
            JLibrary.InitEntry(base);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getDeviceIds(AppIdsUpdater callback) {
        this.listener = callback;
        // 如果本地缓存有值则先返回
        mCachedOAID = getCachedOAID();
        // The stored value is only delivered early; the lookup below still runs either way.
        if (!TextUtils.isEmpty(mCachedOAID) && listener != null) {
            listener.onReturnOAID(mCachedOAID);
        }

        if (mContext == null) {
            if (listener != null) {
                listener.onError("context is NULL!");
            }
            return;
        }
        // The ids arrive through OnSupport; the returned code is used here only to build a
        // message.
        int resultCode = callFromReflect(mContext);
        String errMsg;
        switch (resultCode) {
            case 1008611:
                errMsg = "不支持的设备厂商";
                break;
            case 1008613:
                errMsg = "加载配置文件出错";
                break;
            case 1008612:
                errMsg = "不支持的设备";
                break;
            case 1008614:
                errMsg = "异步处理中，等待结果返回";
                break;
            case 1008615:
                errMsg = "反射调用出错";
                break;
            default:
                errMsg = "未知错误码: " + resultCode;
        }
        Log.e("37SDK", "[MSA] getDeviceIds result code" + resultCode + ",msg: " + errMsg);
        // Every code reaches onError, including the one meaning the result is still pending, so
        // onError here is a status report and may precede a later onReturnOAID.
        if (listener != null) {
            listener.onError(errMsg);
        }
    }

    private int callFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // A null supplier leaves mCachedOAID unchanged and sends nothing.
        if (supplier == null) {
            return;
        }
        String oaId = supplier.getOAID();
        mCachedOAID = oaId;
        String vaId = supplier.getVAID();
        String aaId = supplier.getAAID();
        StringBuilder sb = new StringBuilder();
        sb.append("support: ").append(isSupport).append("\n");
        sb.append("OAID: ").append(oaId).append("\n");
        sb.append("VAID: ").append(vaId).append("\n");
        sb.append("AAID: ").append(aaId).append("\n");
        String idstext = sb.toString();
        Log.d("37SDK", getClass().getSimpleName() + ", ids:" + idstext);

        // The supplier is released once all three ids have been read.
        supplier.shutDown();

        // 如果OAID有更新
        if (listener != null && !TextUtils.isEmpty(mCachedOAID) && !getCachedOAID().equals(mCachedOAID)) {
            // 那么保存到本地
            Log.w("OAIDManager", "发现OAID有更新，缓存的OAID：" + getCachedOAID() + ",新的OAID：" + mCachedOAID);
            // Written with apply, so the write completes in the background. Example: stored "" and
            // new "abc" is saved and reported; stored "abc" and new "abc" does nothing.
            setString(mContext, KEY_SP_OAID, mCachedOAID);

            // 并且回调游戏方，通知OAID有更新
            listener.onReturnOAID(mCachedOAID);
        }
    }

    /**
     * Yields the empty string when nothing was saved, so the equals check in OnSupport never runs
     * on null.
     */
    private String getCachedOAID() {
        return getString(mContext, KEY_SP_OAID, "");
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(NAME_SP_OAID, Context.MODE_PRIVATE);
    }

    /**
     * Both static helpers use the same preference file, whatever key they are given.
     */
    public static void setString(Context context, String key, String value) {
        SharedPreferences sp = getSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getString(key, defaultValue);
    }
}
