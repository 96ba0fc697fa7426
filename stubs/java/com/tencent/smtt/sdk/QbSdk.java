// Stand-in for the Tencent X5 browser core SDK (outside code not available here): this machine has
// no X5 core, so init reports the core done and the view not loaded, and the core is never up.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {
        void onViewInitFinished(boolean isX5);

        void onCoreInitFinished();
    }

    /**
     * Both callbacks run before this returns, unlike X5, which reports them later while it loads
     * its core.
     */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    public static boolean isTbsCoreInited() {
        return false;
    }
}
