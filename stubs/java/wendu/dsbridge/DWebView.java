// Stand-in for DSBridge (outside code not available here): a WebView whose setJavascriptInterface
// lets the page call the object's @JavascriptInterface methods by name with a JSON argument:
// window._dsbridge.call("methodName", "{...}") returns the method's result as a String.
package wendu.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Method;

public class DWebView extends WebView {

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
    }

    @SuppressLint("JavascriptInterface")
    public void setJavascriptInterface(Object object) {
        addJavascriptInterface(new Bridge(object), "_dsbridge");
    }

    /** The object the page sees as _dsbridge (public so a WebView may call it; an app may add it under its own name). */
    public static final class Bridge {
        private final Object target;

        public Bridge(Object target) {
            this.target = target;
        }

        @JavascriptInterface
        public String call(String methodName, String argsJson) {
            for (Method method : target.getClass().getMethods()) {
                // Only one-parameter methods match here; DSBridge also calls two-parameter ones
                // with a CompletionHandler for async results.
                if (!method.getName().equals(methodName) || method.getParameterTypes().length != 1
                        || !method.isAnnotationPresent(JavascriptInterface.class)) {
                    continue;
                }
                try {
                    Object arg = argsJson == null || argsJson.trim().isEmpty() ? null : new JSONTokener(argsJson).nextValue();
                    if (arg == JSONObject.NULL) {
                        arg = null;
                    }
                    if (method.getParameterTypes()[0] == String.class && arg != null && !(arg instanceof String)) {
                        arg = argsJson;
                    }
                    method.setAccessible(true);
                    Object result = method.invoke(target, arg);
                    return result == null ? null : result.toString();
                } catch (Exception e) {
                    Log.e("DWebView", "call " + methodName + " failed", e);
                    return null;
                }
            }
            return null;
        }
    }
}
