/*
 * Swaps the one screen shown in the activity's fragment container for the login flow, picked by an
 * index constant. goFragmentView builds the matching fragment, gives it as an argument the layout
 * name that SDKAppManager resolves from a key, and replaces the container's content. The
 * phone-login index reuses the normal login fragment after switching that class's static login
 * type.
 */
package com.lanrato.h5gamessdk.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.ResourceMan;

/**
 * Shows the login screens in SDKLoginActivity's fragment container, one at a time and without a
 * back stack.
 */
public class SDKFragmentManager {
    public static final String TAG = "SDKFragmentManager";

    public static final int INDEX_MAIN = 1;
    public static final int INDEX_NORMAL_LOGIN = 4;
    public static final int INDEX_NORMAL_REG = 5;
    public static final int INDEX_PHONE_LOGIN = 50;

    private static SDKFragmentManager instance;

    private SDKFragmentManager() {

    }

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test stops two threads that both saw null from each creating one.
     */
    public static SDKFragmentManager getInstance() {
        if (instance == null) {
            synchronized (SDKFragmentManager.class) {
                if (instance == null) {
                    instance = new SDKFragmentManager();
                }
            }
        }
        return instance;
    }

    public void goFragmentView(Fragment fragment, int index) {
        // The fragment's activity is null while the fragment is detached, and the overload below
        // then returns without doing anything.
        goFragmentView(fragment.getActivity(), index);
    }

    public void goFragmentView(Activity activity, int index) {
        Logger.i(TAG, "goFragmentView index:" + index);
        // An absent or finishing activity gets no transaction, since its container is about to go
        // away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        BaseFragment fragment;
        String layoutName;
        switch (index) {
            case INDEX_MAIN:
                fragment = new MainFragment();
                layoutName = "MAIN_FRAGMENT_LAYOUT_NAME";
                break;
            case INDEX_NORMAL_LOGIN:
                fragment = new NormalLoginFragment();
                layoutName = "NORMAL_FRAGMENT_LAYOUT_NAME";
                break;
            case INDEX_PHONE_LOGIN:
                // 一键登录需要短信验证的手机号，在手机号登录页填入
                NormalLoginFragment.currentLoginType = NormalLoginFragment.LOGIN_TYPE_PHONE;
                fragment = new NormalLoginFragment();
                layoutName = "NORMAL_FRAGMENT_LAYOUT_NAME";
                break;
            case INDEX_NORMAL_REG:
                fragment = new NormalRegFragment();
                layoutName = "NORMAL_REG_FRAGMENT_LAYOUT_NAME";
                break;
            default:
                Logger.e(TAG, "unknown fragment index:" + index);
                // Unknown indices are logged and ignored, which leaves the current screen in
                // place.
                return;
        }
        Bundle args = new Bundle();
        args.putString(BaseFragment.LAYOUT_NAME, SDKAppManager.getInstance().getResName(layoutName));
        fragment.setArguments(args);

        // replace drops whatever fragment the container held and adds no back-stack entry, so Back
        // does not return to the previous login screen. commitAllowingStateLoss lets the swap run
        // even after the activity saved its state, and the change may then be lost on restore.
        activity.getFragmentManager().beginTransaction()
                .replace(ResourceMan.getResourceId(activity, "fl_sdk_fragment_container"), fragment)
                .commitAllowingStateLoss();
    }
}
