/*
 * Shows the SDK's floating ball in one activity at a time. startFloatView removes any earlier
 * ball, inflates the ball and its menu, adds them to the decor view, places them, starts the fade
 * timer and watchdog, and asks for the voucher count. Touches update floatX and floatY,
 * updatePosition applies them as layout margins, and on release dockToSide snaps the ball to the
 * nearer edge. The fade, tip-show and tip-hide messages and the watchdog all run on one
 * main-looper Handler, and hideView cancels them before removing the ball. vouchersCount is static
 * and shared by every instance.
 */
package com.lanrato.h5gamessdk.floatview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.branefen.baselibs.network.DataCallback;
import com.branefen.baselibs.network.DoRequestUtils;
import com.branefen.baselibs.network.model.RequestModel;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.ResourceMan;
import com.branefen.baselibs.utils.SDKUtil;
import com.branefen.baselibs.utils.ScreenUtils;
import com.lanrato.h5gamessdk.IGameSDK;
import com.lanrato.h5gamessdk.manager.InitConfigManager;
import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.lanrato.h5gamessdk.manager.UrlManager;
import com.lanrato.h5gamessdk.model.HttpRequestEntity;
import com.lanrato.h5gamessdk.model.User;
import com.lanrato.h5gamessdk.model.UserInformation;

import org.json.JSONObject;

/**
 * 悬浮球：贴在屏幕一侧的logo，可拖动，松手后靠向较近的一边，点击展开菜单。
 * The ball and its menu are one view added over the activity's decor view, so they live in the
 * activity's window.
 */
public class FloatView2 implements IFloat {
    private static final String TAG = "FloatView2";

    // The logo's size in sq_sdk_float_layout_small.
    private static final float FLOAT_SIZE_DP = 48;
    /**
     * After the idle delay the ball fades to this alpha. A touch or opening the menu sets it back
     * to 1.
     */
    private static final float FLOAT_ALPHA_HIDE = 0.5f;

    /**
     * Static, so a count set through one instance is seen by all of them; showTips reads it.
     */
    public static int vouchersCount = 0;

    /**
     * Replaced by the activity on each new start; used for screen sizes and resource ids.
     */
    private Context mContext;
    private Activity mActivity;
    // The ball (logo) and the menu beside it.
    private ViewGroup mFloatLayout;
    /**
     * A child of mFloatLayout. updatePosition gives it child index 1 when docked left and 0 when
     * docked right.
     */
    private View mMenu;
    /**
     * Created lazily by showTips and dropped by hideView.
     */
    private TextTipsView mTipsView;

    // Left and top of the ball in the window.
    private int floatX = 0;
    private int floatY;
    private int floatSize;
    /**
     * Worked out from the ball's centre by dockToSide and update.
     */
    private int showSide = FLOAT_SHOW_SIDE_LEFT;
    /**
     * True only from the first move past touch slop until release. While it is true,
     * updatePosition uses left gravity so the ball follows the finger.
     */
    private boolean isDragging = false;

    /**
     * Uses the main looper, so the delayed messages change views on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_STATIC_ALPHA_HIDE:
                    // Fades only while the ball is attached and the menu is closed; an open menu
                    // keeps the ball fully opaque.
                    if (isShowing() && mMenu.getVisibility() != View.VISIBLE) {
                        mFloatLayout.setAlpha(FLOAT_ALPHA_HIDE);
                        hideTips();
                    }
                    break;
                case MSG_STATIC_FLOAT_SHOW_TIPS:
                    showTips();
                    break;
                case MSG_STATIC_FLOAT_HIDE_TIPS:
                    hideTips();
                    break;
            }
        }
    };

    /**
     * Re-posts itself every FLOAT_STATE_CHECK_THRESHOLD while the activity runs. Once the activity
     * stops running, it calls hideView and does not re-post, which ends the checks.
     */
    private Runnable mWatchDog = new Runnable() {
        @Override
        public void run() {
            if (!SDKUtil.isActivityRunning(mActivity)) {
                Logger.i(TAG, "activity not running, hide float");
                hideView();
                return;
            }
            mHandler.postDelayed(this, FLOAT_STATE_CHECK_THRESHOLD);
        }
    };

    public FloatView2(Context context) {
        mContext = context;
        floatSize = ScreenUtils.dip2px(context, FLOAT_SIZE_DP);
        // Starting height is a share of the free height. For example, a 2000 px screen, a 144 px
        // ball and 0.3 give (2000-144)*0.3 = 556.8, which truncates to 556.
        floatY = (int) ((ScreenUtils.getScreenHeight(context) - floatSize) * InitConfigManager.getInstance().getFloatConfig().getVerticalPercent());
    }

    @Override
    public void startFloatView(Activity activityParam) {
        // Same activity and still attached: only the position is applied again, and the timers and
        // tip are kept.
        if (isShowing() && mActivity == activityParam) {
            notifyUpdate();
            return;
        }
        // Removing first keeps the ball in at most one activity; the views are inflated fresh for
        // the new activity.
        hideView();
        mContext = activityParam;
        mActivity = activityParam;
        initView(activityParam);
        ViewGroup decorView = (ViewGroup) activityParam.getWindow().getDecorView();
        // Added with FrameLayout params because updatePosition casts to them and returns early
        // when there are none, so it can only work after this addView.
        decorView.addView(mFloatLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        updatePosition();
        startAlphaHide();
        startWatchDog();
        // The count is asked for on each new attach, and the answer arrives through
        // FloatViewManager.setTextTipVouchersCount.
        requestVouchersCount();
    }

    private void initView(final Activity activity) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        mFloatLayout = (ViewGroup) inflater.inflate(ResourceMan.getLayoutId(activity, getResName("SDK_FLOAT_LAYOUT_SMALL")), null);
        // Inflated with attachToRoot false, added by hand, and kept GONE until the logo is tapped.
        mMenu = inflater.inflate(ResourceMan.getLayoutId(activity, getResName("SDK_FLOAT_LAYOUT_MENU")), mFloatLayout, false);
        mMenu.setVisibility(View.GONE);
        mFloatLayout.addView(mMenu);

        View logo = mFloatLayout.findViewById(getId("SDK_FLOAT_IMG_SMALL_LOGO"));
        // The touch listener takes every event and calls performClick itself on an up that was not
        // a drag, so the click listener below sees only taps.
        logo.setOnTouchListener(new FloatTouchListener(ViewConfiguration.get(activity).getScaledTouchSlop()));
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMenu.getVisibility() == View.VISIBLE) {
                    hideMenu();
                } else {
                    // Opening the menu cancels any pending fade, restores full alpha and hides the
                    // tip.
                    mHandler.removeMessages(MSG_STATIC_ALPHA_HIDE);
                    mFloatLayout.setAlpha(1f);
                    hideTips();
                    mMenu.setVisibility(View.VISIBLE);
                }
            }
        });

        setPageItem("SDK_FLOAT_LAYOUT_USER_CENTER", IGameSDK.USER_CENTER_TYPE_USER);
        setPageItem("SDK_FLOAT_LAYOUT_GIFT_CENTER", IGameSDK.USER_CENTER_TYPE_GIFT);
        setPageItem("SDK_FLOAT_LAYOUT_KEFU_CENTER", IGameSDK.USER_CENTER_TYPE_SERVICE);
        mMenu.findViewById(getId("SDK_FLOAT_LAYOUT_LOGOUT")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenu();
                // Logs out and then removes the ball; it stays gone until the next startFloatView.
                LoginManager.getInstance().logout(activity);
                hideView();
            }
        });
    }

    /**
     * A menu item that opens an SDK page; the item's word is the page title.
     */
    private void setPageItem(String idField, final int pageType) {
        mMenu.findViewById(getId(idField)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenu();
                // The page URL comes from the item's page type, for example USER_CENTER_TYPE_GIFT
                // for the gift item.
                String url = UrlManager.getInstance().getFloatViewURL(mActivity, pageType);
                UrlManager.getInstance().startWebView(mActivity, url, ((TextView) v).getText().toString(), null);
            }
        });
    }

    private void hideMenu() {
        mMenu.setVisibility(View.GONE);
        // Closing the menu restarts the fade timer.
        startAlphaHide();
    }

    /**
     * Places the ball at floatX/floatY; docked on the right it keeps to the right edge so the menu
     * opens to its left.
     */
    private void updatePosition() {
        // Before the ball is attached there are no params, so calls from update or notifyUpdate do
        // nothing until startFloatView adds it.
        if (mFloatLayout == null || mFloatLayout.getLayoutParams() == null) {
            return;
        }
        int menuIndex = isFloatLeftShow() ? 1 : 0;
        if (mFloatLayout.indexOfChild(mMenu) != menuIndex) {
            mFloatLayout.removeView(mMenu);
            mFloatLayout.addView(mMenu, menuIndex);
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mFloatLayout.getLayoutParams();
        params.topMargin = floatY;
        if (isFloatLeftShow() || isDragging) {
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.leftMargin = floatX;
            params.rightMargin = 0;
        } else {
            params.gravity = Gravity.TOP | Gravity.RIGHT;
            params.leftMargin = 0;
            // For example, a 1080 px screen, a 144 px ball and floatX 936 give a margin of 0,
            // flush with the right edge. max stops a ball past the edge from getting a negative
            // margin.
            params.rightMargin = Math.max(0, ScreenUtils.getScreenWidth(mContext) - floatSize - floatX);
        }
        mFloatLayout.setLayoutParams(params);
    }

    /**
     * Moves the ball to the nearer side, kept inside the screen's height.
     */
    private void dockToSide() {
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        // The ball's centre decides the side. On a 1080 px screen with a 144 px ball, floatX 400
        // gives 472 < 540, so it docks left at 0. floatX 500 gives 572, so it docks right at 936.
        showSide = floatX + floatSize / 2 < screenWidth / 2 ? FLOAT_SHOW_SIDE_LEFT : FLOAT_SHOW_SIDE_RIGHT;
        floatX = isFloatLeftShow() ? 0 : screenWidth - floatSize;
        // The vertical position is clamped into [0, height - size]. The horizontal one needs no
        // clamp because it was just set to an edge.
        floatY = Math.max(0, Math.min(floatY, ScreenUtils.getScreenHeight(mContext) - floatSize));
        updatePosition();
    }

    private class FloatTouchListener implements View.OnTouchListener {
        private int touchSlop;
        private float downX;
        private float downY;
        private int startX;
        private int startY;

        FloatTouchListener(int touchSlop) {
            this.touchSlop = touchSlop;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates, so the deltas do not shift as the view moves under
                    // the finger.
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = floatX;
                    startY = floatY;
                    isDragging = false;
                    mHandler.removeMessages(MSG_STATIC_ALPHA_HIDE);
                    mFloatLayout.setAlpha(1f);
                    break;
                case MotionEvent.ACTION_MOVE:
                    int dx = (int) (event.getRawX() - downX);
                    int dy = (int) (event.getRawY() - downY);
                    // Until a move passes touch slop on either axis, the gesture is still a tap.
                    // For example, with slop 24, dx 10 and dy 5 do nothing.
                    if (!isDragging && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                        break;
                    }
                    if (!isDragging) {
                        // The first real move closes the menu and the tip.
                        isDragging = true;
                        mMenu.setVisibility(View.GONE);
                        hideTips();
                    }
                    // The new position is the start position plus the finger delta, with no clamp
                    // while dragging; dockToSide clamps on release.
                    floatX = startX + dx;
                    floatY = startY + dy;
                    updatePosition();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A cancel after a drag still docks the ball, but a cancel without a drag
                    // never clicks.
                    if (isDragging) {
                        isDragging = false;
                        dockToSide();
                    } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        v.performClick();
                    }
                    startAlphaHide();
                    break;
            }
            // Returning true keeps the later move and up events coming to this listener.
            return true;
        }
    }

    private void startAlphaHide() {
        // Removing first leaves at most one pending fade, and each call restarts the full delay.
        mHandler.removeMessages(MSG_STATIC_ALPHA_HIDE);
        mHandler.sendEmptyMessageDelayed(MSG_STATIC_ALPHA_HIDE, ALPHA_HIDE_TIME_THRESHOLD);
    }

    private void startWatchDog() {
        mHandler.removeCallbacks(mWatchDog);
        mHandler.postDelayed(mWatchDog, FLOAT_STATE_CHECK_THRESHOLD);
    }

    /**
     * 请求代金券数量，数量大于0时在悬浮球旁显示tips
     */
    private void requestVouchersCount() {
        User user = UserInformation.getInstance().getmUser();
        Bundle bundle = new Bundle();
        bundle.putString("uid", user.getUid());
        bundle.putString("token", user.getToken());
        String url = UrlManager.getInstance().getUrlByName("URL_VOUCHERS_COUNT");
        // The reply counts only when its code is 1. The count is read from data.count, and missing
        // data gives 0, which hides the tip. The count goes to FloatViewManager, not straight to
        // this instance.
        DoRequestUtils.doRequest(mActivity, new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject data) {
                if (data.optInt("code") != 1) {
                    Logger.e(TAG, "vouchers count fail: " + data.optString("msg"));
                    return;
                }
                JSONObject result = data.optJSONObject("data");
                FloatViewManager.getInstance().setTextTipVouchersCount(result == null ? 0 : result.optInt("count"));
            }

            @Override
            public void callbackError(String msg) {
                Logger.e(TAG, "vouchers count fail: " + msg);
            }
        }, new RequestModel(url, mActivity, new HttpRequestEntity(bundle), false));
    }

    private void showTips() {
        // The tip is a popup over the ball's window, so the ball must be attached.
        if (!isShowing() || vouchersCount <= 0 || mFloatLayout.getWindowToken() == null) {
            return;
        }
        if (mTipsView == null) {
            // The first show builds the tip for the current activity, and later shows only update
            // its count.
            mTipsView = new TextTipsView(mActivity, vouchersCount, this);
        } else {
            mTipsView.setVouchersCount(vouchersCount);
        }
        if (!mTipsView.isShowing()) {
            mTipsView.show(mFloatLayout);
        }
    }

    private void hideTips() {
        if (mTipsView != null && mTipsView.isShowing()) {
            try {
                // A failed dismiss is logged and not thrown.
                mTipsView.dismiss();
            } catch (Exception e) {
                Logger.e(TAG, "hide tips fail: " + e.getMessage());
            }
        }
    }

    @Override
    public void hideView() {
        // The watchdog, the pending fade and any pending tip-show are cancelled, so none of them
        // runs against a ball that has been removed.
        stopWatchDog();
        mHandler.removeMessages(MSG_STATIC_ALPHA_HIDE);
        mHandler.removeMessages(MSG_STATIC_FLOAT_SHOW_TIPS);
        hideTips();
        // The tip belongs to this activity; the next show may be in another one.
        mTipsView = null;
        if (mFloatLayout != null && mFloatLayout.getParent() != null) {
            ((ViewGroup) mFloatLayout.getParent()).removeView(mFloatLayout);
        }
    }

    /**
     * Only the position is used; the ball keeps its own size (FloatViewManager passes -1).
     */
    @Override
    public void update(int x, int y, int w, int h) {
        floatX = x;
        floatY = y;
        // The side is chosen from the centre, as in dockToSide, but x is not snapped to an edge
        // here.
        showSide = x + floatSize / 2 < ScreenUtils.getScreenWidth(mContext) / 2 ? FLOAT_SHOW_SIDE_LEFT : FLOAT_SHOW_SIDE_RIGHT;
        updatePosition();
    }

    @Override
    public boolean isShowing() {
        return mFloatLayout != null && mFloatLayout.getParent() != null;
    }

    @Override
    public void notifyUpdate() {
        updatePosition();
    }

    @Override
    public void setTextTipVouchersCount(int vouchersCount) {
        FloatView2.vouchersCount = vouchersCount;
        // Sent as a message, so showTips or hideTips runs on the main looper whatever thread gave
        // the count.
        mHandler.sendEmptyMessage(vouchersCount > 0 ? MSG_STATIC_FLOAT_SHOW_TIPS : MSG_STATIC_FLOAT_HIDE_TIPS);
    }

    @Override
    public void stopWatchDog() {
        mHandler.removeCallbacks(mWatchDog);
    }

    public boolean isFloatLeftShow() {
        return showSide == FLOAT_SHOW_SIDE_LEFT;
    }

    public int[] getFloatPosition() {
        // A new array on each call, so callers cannot change the position through it.
        return new int[]{floatX, floatY};
    }

    public int getFloatSize() {
        return floatSize;
    }

    private String getResName(String field) {
        return SDKAppManager.getInstance().getResName(field);
    }

    private int getId(String field) {
        return ResourceMan.getResourceId(mContext, getResName(field));
    }
}
