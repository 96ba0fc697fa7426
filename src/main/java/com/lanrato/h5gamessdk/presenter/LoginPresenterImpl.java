/*
 * Turns the login screens' requests into navigation through the SDKFragmentManager singleton.
 * Account and phone login open the same login fragment and differ only in the static login type
 * set on NormalLoginFragment. Registration and the main view each open their own fragment index.
 * Guest login does no navigation and is the only method that hands the callback on, to
 * LoginManager.
 */
package com.lanrato.h5gamessdk.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.h5gamessdk.BaseGameSDKCallback;
import com.lanrato.h5gamessdk.fragment.NormalLoginFragment;
import com.lanrato.h5gamessdk.fragment.SDKFragmentManager;
import com.lanrato.h5gamessdk.manager.LoginManager;

public class LoginPresenterImpl implements LoginPresenter {

    @Override
    public void normalLogin(Activity activity, Bundle data, BaseGameSDKCallback callback) {
        // Set before navigating, because phoneLogin opens the same INDEX_NORMAL_LOGIN and this
        // static value is all that tells the two apart.
        NormalLoginFragment.currentLoginType = NormalLoginFragment.LOGIN_TYPE_ACCOUNT;
        SDKFragmentManager.getInstance().goFragmentView(activity, SDKFragmentManager.INDEX_NORMAL_LOGIN);
    }

    @Override
    public void phoneLogin(Activity activity, Bundle data, BaseGameSDKCallback callback) {
        NormalLoginFragment.currentLoginType = NormalLoginFragment.LOGIN_TYPE_PHONE;
        SDKFragmentManager.getInstance().goFragmentView(activity, SDKFragmentManager.INDEX_NORMAL_LOGIN);
    }

    @Override
    public void normalReg(Activity activity, Bundle data, BaseGameSDKCallback callback) {
        SDKFragmentManager.getInstance().goFragmentView(activity, SDKFragmentManager.INDEX_NORMAL_REG);
    }

    @Override
    public void guestLogin(Activity activity, Bundle data, BaseGameSDKCallback callback) {
        // Guest login is delegated whole, so the caller's callback is what hears the result.
        LoginManager.getInstance().guestLogin(activity, callback);
    }

    @Override
    public void toMainView(Activity activity) {
        SDKFragmentManager.getInstance().goFragmentView(activity, SDKFragmentManager.INDEX_MAIN);
    }
}
