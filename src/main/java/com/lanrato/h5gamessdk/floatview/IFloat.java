/*
 * Contract that FloatViewManager uses to start, move, refresh, hide and stop a floating view, plus
 * constants shared by implementations: message codes 1000 to 1003, side values 1 for left and 2
 * for right, and two timing thresholds.
 */
package com.lanrato.h5gamessdk.floatview;

import android.app.Activity;

public interface IFloat {

    /**
     * 消息类型：悬浮辅助自动隐藏
     */
    int MSG_STATIC_ALPHA_HIDE = 1000;

    /**
     * 消息类型：悬浮辅助点击
     */
    int MSG_STATIC_FLOAT_CLICK = 1001;

    /**
     * 消息类型：悬浮窗显示代金券tips
     */
    int MSG_STATIC_FLOAT_SHOW_TIPS = 1002;
    /**
     * 消息类型：悬浮窗隐藏代金券tips
     */
    int MSG_STATIC_FLOAT_HIDE_TIPS = 1003;

    /**
     * 悬浮辅助，左边显示
     */
    int FLOAT_SHOW_SIDE_LEFT = 1;

    /**
     * 悬浮辅助，右边显示
     */
    int FLOAT_SHOW_SIDE_RIGHT = 2;

    /**
     * 自动隐藏悬浮辅助的时间
     */
    long ALPHA_HIDE_TIME_THRESHOLD = 5000;

    /**
     * 悬浮辅助辅助，窗口刷新时间间隔阈值
     */
    long FLOAT_STATE_CHECK_THRESHOLD = 500;

    //activityParam 只能传activity
    void startFloatView(Activity activityParam);

    //隐藏悬浮窗
    void hideView();

    //更新悬浮窗
    void update(int x, int y, int w, int h);

    /**
     * 是否显示
     */
    boolean isShowing();

    void notifyUpdate();

    void setTextTipVouchersCount(int vouchersCount);

    /**
     * destroyFloatView calls this on the main thread, just before hideView.
     */
    void stopWatchDog();
}
