package com.lanrato.h5gamessdk.activity;

/**
 * A place that shows an SDK page. A forced page (real-name check) cannot be closed until the page
 * lets it.
 */
public interface IWebUrl {

    boolean isForce();

    /**
     * JsApi calls this on the UI thread when the page asks.
     */
    void setForce(boolean isForce);
}
