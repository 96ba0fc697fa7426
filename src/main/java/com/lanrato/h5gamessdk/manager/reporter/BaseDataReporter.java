/*
 * Base class for the reporters: it keeps one Context in a static field that every subclass
 * instance shares, reports nothing by default, and provides empty lifecycle hooks that subclasses
 * override.
 */
package com.lanrato.h5gamessdk.manager.reporter;

import android.content.Context;

/**
 * 第三方数据上报
 */
public abstract class BaseDataReporter implements IDataReporter {
    public static final String TAG = "ThirdDataReporter";

    /**
     * This field is static, so each constructor call with a non-null context, and each setContext
     * call, replaces the context that all reporters read.
     */
    public static Context context;

    public BaseDataReporter(Context context) {
        if (context != null) {
            this.context = context;
        }
    }

    /**
     * 第三方统计KEY是否有效
     */
    protected boolean isReportData() {
        return false;
    }

    @Override
    public void setUniqueUid(String userId) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onExitApp() {

    }

    public void setContext(Context context) {
        this.context = context;
    }

}
