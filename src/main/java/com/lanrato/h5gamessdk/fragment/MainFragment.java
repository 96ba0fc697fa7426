/*
 * First login screen, offering guest, account, phone and back options. Each click fetches the
 * registered login callback and hands it to a presenter flow, while back reruns
 * ThirdLoginManager's login. Whether back is shown depends on a static flag shared by all
 * instances, applied when the view is built and on each resume.
 */
package com.lanrato.h5gamessdk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.lanrato.gamessdk.modules.login.ThirdLoginManager;
import com.lanrato.h5gamessdk.BaseGameSDKCallback;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.manager.AccountManager;
import com.lanrato.h5gamessdk.presenter.LoginPresenter;
import com.lanrato.h5gamessdk.presenter.LoginPresenterImpl;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.ResourceMan;

public class MainFragment extends BaseFragment {
    public static final String TAG = "MainFragment";
    /**
     * Static so it can be set before the fragment exists; setCanBack alone does not change a live
     * view, which picks up the value in initView or onResume.
     */
    private static boolean isCanBack = false;
    private TextView tv_go_back;
    private TextView tv_guest_login;
    private TextView tv_normal_login;
    private TextView tv_phone_login;
    private TextView tv_login_tips;
    private LoginPresenter loginPresenter;

    @Override
    public void init() {
        Logger.i(TAG, "init");
        super.init();
        // Kept apart from the base presenter, since init runs before BaseFragment creates
        // loginBasePresenter.
        loginPresenter = new LoginPresenterImpl();
    }

    @Override
    public void initView() {
        Logger.i(TAG, "initView");
        super.initView();
        // The layout must contain each of these ids, because the results are used without null
        // checks.
        tv_go_back = (TextView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_go_back"));
        tv_go_back.setClickable(true);
        tv_go_back.setOnClickListener(this);
        updateBackView();

        tv_guest_login = (TextView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_guest_login"));
        tv_guest_login.setClickable(true);
        tv_guest_login.setOnClickListener(this);
        // Guest login shows only when AccountManager reports guest mode, and this is worked out
        // again only when initView runs.
        tv_guest_login.setVisibility(AccountManager.getInstance().isGuestModel() ? View.VISIBLE : View.GONE);

        tv_phone_login = (TextView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_phone_login"));
        tv_phone_login.setClickable(true);
        tv_phone_login.setOnClickListener(this);

        tv_normal_login = (TextView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_normal_login"));
        tv_normal_login.setClickable(true);
        tv_normal_login.setOnClickListener(this);
        tv_login_tips = (TextView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_login_tips"));
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i("onCreate");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.i("onAttach");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i("onResume");
        // Applies the static flag again, so a change made while this screen was paused shows on
        // return.
        updateBackView();
    }

    public static void setCanBack(boolean canBack) {
        MainFragment.isCanBack = canBack;
        Logger.i(TAG + ", setCanBack(), isCanBack:" + isCanBack);
    }

    private void updateBackView() {
        Logger.i(TAG + ", isCanBack:" + isCanBack);
        // Skipped while the view is not built; runOnUiThread runs the update at once on the UI
        // thread and posts it from other threads.
        if (tv_go_back != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_go_back.setVisibility(isCanBack ? View.VISIBLE : View.GONE);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Fetched on each click so the flows get whichever callback is registered at that moment.
        BaseGameSDKCallback loginCallback = CallbackManager.getInstance().getCallback(CallbackManager.KEY_LOGIN);
        if (v.equals(tv_go_back)) {
            //回退到上层弹窗
            ThirdLoginManager.getInstance().login(getActivity());
        } else if (v.equals(tv_guest_login)) {
            loginPresenter.guestLogin(getActivity(), null, loginCallback);
        } else if (v.equals(tv_normal_login)) {
            loginPresenter.normalLogin(getActivity(), null, loginCallback);
        } else if (v.equals(tv_phone_login)) {
            loginPresenter.phoneLogin(getActivity(), null, loginCallback);
        }
    }
}
