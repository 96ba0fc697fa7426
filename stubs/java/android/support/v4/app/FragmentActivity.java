// Stand-in for the Android support library (outside code not available here): FragmentActivity,
// which here is just the framework Activity.
package android.support.v4.app;

import android.app.Activity;

/**
 * Unlike the support library's, this has no getSupportFragmentManager.
 */
public class FragmentActivity extends Activity {
}
