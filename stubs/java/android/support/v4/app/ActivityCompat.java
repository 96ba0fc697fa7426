// Stand-in for the Android support library (outside code not available here): ActivityCompat,
// handing on to the framework's Activity.requestPermissions.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    /**
     * Unlike the support library, which answers by itself before Android 6.0, this always calls
     * the framework method.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
