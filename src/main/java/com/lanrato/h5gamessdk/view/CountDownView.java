/*
 * A get-verification-code button. Once started, it disables itself and counts down 60 seconds as
 * "Ns" text, then re-enables and restores its label. The static isSendCodeValid flag mirrors
 * whether a countdown is running, so code outside this view can read it.
 */
package com.lanrato.h5gamessdk.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.branefen.baselibs.utils.ResourceMan;

/**
 * 获取验证码按钮：发送成功后倒计时60秒，倒计时中不可点击
 */
public class CountDownView extends TextView {
    private static final int COUNT_DOWN_SECONDS = 60;

    /** false while a countdown runs: no new code may be sent. */
    public static boolean isSendCodeValid = true;

    private CountDownTimer countDownTimer;

    public CountDownView(Context context) {
        super(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Cancels any existing timer first so two timers never tick on the same view; the new timer is
     * built but not started here.
     */
    public void prepareCountDownTime() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(COUNT_DOWN_SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: (59001 + 999) / 1000 = 60 and (1 + 999) / 1000 = 1,
                // so the label never reads 0s before onFinish.
                setText(((millisUntilFinished + 999) / 1000) + "s");
            }

            @Override
            public void onFinish() {
                reset();
            }
        };
    }

    public void startCountDownTime() {
        // Built lazily; an existing timer is reused, and start() runs it again from the full 60
        // seconds.
        if (countDownTimer == null) {
            prepareCountDownTime();
        }
        isSendCodeValid = false;
        setEnabled(false);
        // Shows the full count at once, before the first tick arrives.
        setText(COUNT_DOWN_SECONDS + "s");
        countDownTimer.start();
    }

    private void reset() {
        isSendCodeValid = true;
        setEnabled(true);
        setText(ResourceMan.getStringId(getContext(), SDKAppManager.getInstance().getResName("SDK_GET_VERIFY_CODE")));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 离开页面时停止倒计时，免得静态标记一直是false
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Nulling the timer makes the next startCountDownTime build a fresh one.
            countDownTimer = null;
            reset();
        }
    }
}
