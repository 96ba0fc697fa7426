// Stand-in for Tencent X5 (outside code not available here): ValueCallback, the answer to a
// request such as a page's file chooser.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
