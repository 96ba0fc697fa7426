package com.lanrato.h5gamessdk.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.h5gamessdk.BaseGameSDKCallback;

/**
 * What the login screens ask for: open another login screen, or log in as a guest.
 */
public interface LoginPresenter {

    /**
     * Implementations may ignore data and callback; in LoginPresenterImpl only guestLogin reports
     * back through the callback.
     */
    void normalLogin(Activity activity, Bundle data, BaseGameSDKCallback callback);

    void phoneLogin(Activity activity, Bundle data, BaseGameSDKCallback callback);

    void normalReg(Activity activity, Bundle data, BaseGameSDKCallback callback);

    void guestLogin(Activity activity, Bundle data, BaseGameSDKCallback callback);

    void toMainView(Activity activity);
}
