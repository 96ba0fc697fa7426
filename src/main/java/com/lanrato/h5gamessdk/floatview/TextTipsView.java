/*
 * Popup bubble shown beside the floating view, telling how many vouchers remain unused, with the
 * count drawn in an orange span. The constructor builds the text, makes it the content and sets up
 * a transparent, focusable, outside-touchable popup. show() reads the float's side, position and
 * size from FloatView2 and places the bubble to the float's right or left. The background is
 * chosen by side both at construction and on each show, so a float that has moved sides gets the
 * matching bubble.
 */
package com.lanrato.h5gamessdk.floatview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.transition.Fade;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.ResourceMan;
import com.branefen.baselibs.utils.ScreenUtils;

/**
 * Description:代金卷浮动Tips窗口
 */

public class TextTipsView extends PopupWindow {
    /**
     * Sizes in dp; show() converts the width on every call and uses the height only while no size
     * has been recorded.
     */
    private static final float FLOAT_DIALOG_WIDTH = 170;
    private static final float FLOAT_DIALOG_HEIGHT = 30;

    private Context context;
    private FloatView2 floatView;

    private SpannableString mTipsSpan;

    private TextView tipsTextView;

    private int tipsViewWidth;
    private int tipsViewHeight;

    private int vouchersCount;

    public TextTipsView(Context context, int vouchersCount, FloatView2 parent) {
        super(context);
        this.context = context;
        // Assigned before initTextTips runs, because its updateBg call reads the float's side.
        this.floatView = parent;
        this.vouchersCount = vouchersCount;
        initTextTips(vouchersCount);
        setContentView(tipsTextView);

        // Posted so the measured size is read later, not now; show() overwrites the width anyway,
        // and a height still at 0 falls back to 30dp.
        tipsTextView.post(new Runnable() {
            @Override
            public void run() {
                tipsViewWidth = tipsTextView.getMeasuredWidth();
                tipsViewHeight = tipsTextView.getMeasuredHeight();
                Logger.i("获取到 TipsViewWidth:" + tipsViewWidth + ",TipsViewHeight：" + tipsViewHeight);
            }
        });

        initDialog(context);
    }

    private void initTextTips(int vouchersCount) {
        mTipsSpan = new SpannableString("您还有" + vouchersCount + "张优惠券没有使用");
        // The span starts at index 3, after the three-character prefix, and ends at digits+4
        // exclusive; for a count of 12 it colors indices 3 to 5, the digits and the character
        // after them.
        mTipsSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFDAF2D")), 3, String.valueOf(vouchersCount).length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsTextView = new TextView(context);
        tipsTextView.setTextColor(Color.WHITE);
        tipsTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tipsTextView.setText(mTipsSpan);
        // updateVouchers replaces the text just set with its own wording.
        updateVouchers(vouchersCount);
        updateBg();
        tipsTextView.setClickable(false);
        tipsTextView.setFocusable(false);
        tipsTextView.setGravity(Gravity.CENTER);
        tipsViewHeight = tipsTextView.getHeight();
    }

    private void updateBg() {
        if (floatView.isFloatLeftShow()) {
            tipsTextView.setBackgroundResource(ResourceMan.getDrawableId(context, "sq_h5_sdk_floatview_dialog_tips_bg_left"));
        } else {
            tipsTextView.setBackgroundResource(ResourceMan.getDrawableId(context, "sq_h5_sdk_floatview_dialog_tips_bg_right"));
        }
    }


    private void initDialog(Context mContext) {
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // 设置弹出窗体可点击
        setFocusable(true);

        setOutsideTouchable(true);
        // 设置弹出窗体的背景
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        updateTransitionState(floatView.isFloatLeftShow());
    }

    // 更新动画状态
    public void updateTransitionState(boolean slideFromLeft) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Fade fade = new Fade(Fade.OUT);
            setEnterTransition(new Fade(Fade.IN));
            setExitTransition(fade);
        } else {
            setAnimationStyle(android.R.style.Animation_Toast);
        }
    }


    public void show(View mParentView) {
        updateBg();
        boolean isLeft = floatView.isFloatLeftShow();
        int float_x = floatView.getFloatPosition()[0];
        int float_y = floatView.getFloatPosition()[1];
        int floatHeight = floatView.getFloatSize();
        int marginWidth = ScreenUtils.dip2px(context, 5);
        tipsViewWidth = ScreenUtils.dip2px(context, FLOAT_DIALOG_WIDTH);
        // A recorded height wins; a value of 0 or less means none was recorded, so 30dp is used.
        if (tipsViewHeight <= 0)
            tipsViewHeight = ScreenUtils.dip2px(context, FLOAT_DIALOG_HEIGHT);
        Logger.d("tipsViewHeight1:" + tipsViewHeight + ",floatHeight:" + floatHeight);

        // Left-side default: the bubble starts one float size plus a 5dp margin right of the
        // float's x and is centred on it vertically. For example, a float at x 20 with size 120
        // and margin 10 gives x 150.
        int x_show = float_x + floatHeight + marginWidth;
        int y_show = float_y + (floatHeight / 2 - tipsViewHeight / 2);
        // A float pushed past the left edge would push the bubble off screen too, so the bubble is
        // pinned to 0.
        if (float_x < 0) {//悬浮窗漂移至屏幕外时，矫正tips显示
            x_show = 0;
        }
        if (isLeft) {
            float_x = 5;
        } else {
            // The right side anchors on the static screen width, not the float's own x. With width
            // 1080, size 120, bubble 340 and margin 10, float_x is 1020 and x_show becomes
            // 1020-340-120-10 = 550.
            float_x = FloatViewManager.screenWidth - floatHeight / 2;
        }
        // A float at or above the top edge would clip the bubble, so the bubble goes half a float
        // size plus 5 below the top.
        if (float_y <= 0) {
            y_show = floatHeight / 2 + 5;
        }
        if (!isLeft) {
            x_show = float_x - tipsViewWidth - floatHeight - marginWidth;
        }
        Logger.d("TextTipsView show() x:" + float_x + ",y:" + float_y + ",tipsViewHeight:" + tipsViewHeight + ",floatHeight:" + floatHeight);
        showAtLocation(mParentView, Gravity.TOP | Gravity.LEFT, x_show, y_show);
    }

    public void setVouchersCount(int vouchersCount) {
        this.vouchersCount = vouchersCount;
        updateVouchers(vouchersCount);
    }

    public int getVouchersCount() {
        return vouchersCount;
    }

    /**
     * Rebuilds the span with the same coloring rule; it changes only the text and does not reshow
     * or move the popup.
     */
    private void updateVouchers(int vouchersCount) {
        mTipsSpan = new SpannableString("您还有" + vouchersCount + "张代金券没有使用");
        mTipsSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFDAF2D")), 3, String.valueOf(vouchersCount).length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (tipsTextView != null)
            tipsTextView.setText(mTipsSpan);
    }
}
