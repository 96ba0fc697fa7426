/*
 * Process-wide holder of one floating view that gates, shows, hides and tears it down.
 * showFloatView checks login, the local permission flag and the remote float config, stores the
 * screen size in static fields that TextTipsView reads when placing tips, builds a FloatView2 on
 * first use, and posts the start to the main thread. Hide and destroy also post to the main
 * thread, so their work runs after the call returns. Destroy clears the field first, so the next
 * show builds a fresh view.
 */
package com.lanrato.h5gamessdk.floatview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.lanrato.h5gamessdk.manager.InitConfigManager;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.view.SQWebviewDialog;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.SDKUtil;
import com.branefen.baselibs.utils.ScreenUtils;

public class FloatViewManager {
    private static final String TAG = "FloatViewManager";

    /**
     * volatile together with the double-checked lock in getInstance keeps other threads from
     * seeing a half-built instance and lets only one be created.
     */
    private static volatile FloatViewManager instance;

    /**
     * Null until initFloat is called or showFloatView passes its gates; destroyFloatView resets it
     * to null.
     */
    private IFloat floatView;

    public static SQWebviewDialog webviewDialog;

    /**
     * Defaults to true and only showFloatView reads it, so clearing it blocks later shows but does
     * not hide a view already on screen.
     */
    private boolean canShowFloat = true;

    /**
     * Refreshed on each showFloatView call that passes the gates and 0 before the first one;
     * TextTipsView uses the width to anchor tips on the right edge.
     */
    public static int screenWidth = 0;

    public static int screenHeight = 0;

    private Context mContext;

    private FloatViewManager() {

    }

    public static FloatViewManager getInstance() {
        if (instance == null) {
            synchronized (FloatViewManager.class) {
                if (instance == null) {
                    instance = new FloatViewManager();
                }
            }
        }
        return instance;
    }

    /**
     * Casts the current view, so this throws ClassCastException if initFloat was given another
     * IFloat implementation; it returns null when no view is set.
     */
    public FloatView2 getFloatView() {
        return (FloatView2) floatView;
    }

    public void initFloat(IFloat floatView) {
        this.floatView = floatView;
    }

    public void updateWindow(WindowManager.LayoutParams mParams) {
        if (floatView == null) {
            Logger.printErrorLog(TAG, "isCanShowFloat NO, floatView is NULL,please init first!");
            return;
        }
        floatView.update(mParams.x, mParams.y, -1, -1);
    }

    public void setTextTipVouchersCount(int vouchersCount) {
        // Also stored in FloatView2's static, so a view created later starts with the current
        // count even when no view exists now.
        FloatView2.vouchersCount = vouchersCount;
        if (floatView != null) {
            floatView.setTextTipVouchersCount(vouchersCount);
        }
    }

    public void notifyUpdate() {
        if (floatView != null) {
            floatView.notifyUpdate();
        }
    }

    public void showFloatView(Context context) {
        Logger.printLog(TAG, "FloatViewManager showFloatView");
        if (!UserInformation.getInstance().isLogin()) {
            Logger.printErrorLog(TAG, "Not Login, showFloatView FALSE");
            return;
        }
        if (!isCanShowFloat()) {
            Logger.printErrorLog(TAG, "isCanShowFloat NO, showFloatView FALSE");
            return;
        }
        if (!InitConfigManager.getInstance().getFloatConfig().isShowFloat()) {
            Logger.printErrorLog(TAG, "initConfig isShowFloat NO, showFloatView FALSE");
            return;
        }
        mContext = context;
        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);
        // The view is built before the running-activity check, so a call that bails out below
        // still leaves a view ready for the next show.
        if (floatView == null) {
            floatView = new FloatView2(context);
        }
        //1、判断App是否在运行，如果没有在运行，则直接退出
        if (!SDKUtil.isActivityRunning(context)) {
            Logger.printErrorLog(TAG, "Activity not running! showFloatView FALSE");
            return;
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The cast needs an Activity; a plain Context raises ClassCastException, which is
                // caught and logged here instead of reaching the caller.
                try {
                    floatView.startFloatView((Activity) context);
                } catch (Exception e) {
                    Logger.e("悬浮窗显示异常！");
                    e.printStackTrace();
                }
            }
        });

    }

    public void hideFloatView() {
        if (floatView == null) {
            return;
        }
        // isShowing is checked at call time, but the hide itself runs later on the main thread.
        if (floatView.isShowing()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        floatView.hideView();
                    } catch (Exception e) {
                        Logger.e("悬浮窗隐藏异常！");
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * Stop the watchdog before hiding so it cannot reshow the view; the field is cleared at once,
     * so a show that follows builds a new view, and the old one is hidden when the post runs.
     */
    public void destroyFloatView() {
        Logger.i(TAG + " destroyFloatView");
        if (floatView == null) {
            return;
        }
        // The old view is held in a final local so the posted runnable still reaches it after the
        // field is nulled.
        final IFloat floatView = this.floatView;
        this.floatView = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    floatView.stopWatchDog();
                    floatView.hideView();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public boolean isCanShowFloat() {
        return canShowFloat;
    }

    public void setCanShowFloat(boolean canShowFloat) {
        this.canShowFloat = canShowFloat;
    }
}
