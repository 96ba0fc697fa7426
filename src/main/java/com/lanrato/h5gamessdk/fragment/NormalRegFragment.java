/*
 * The registration screen. initView adds the agreement checkbox, the service-terms link and the
 * login link to the base fields, and makes the keyboard's done action on the password field press
 * the action button. onClick sends the back link to the presenter's main view and the login link
 * to fragment 4. The service link opens the user agreement page, and the action button runs
 * executeRegReq, which checks the input before it calls LoginManager.register.
 */
package com.lanrato.h5gamessdk.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanrato.h5gamessdk.manager.AccountManager;
import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.lanrato.h5gamessdk.manager.SDKCallback;
import com.lanrato.h5gamessdk.manager.UrlManager;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.ResourceMan;
import com.branefen.baselibs.utils.SDKUtil;
import com.branefen.baselibs.utils.StringVerifyUtil;

/**
 * 描述:<账号注册>
 */
public class NormalRegFragment extends BaseUserFragment {
    public static final String TAG = "NormalRegFragment";

    private CheckBox ckb_user_agreement;
    private TextView tv_register_service;
    private View tv_go_login;

    @Override
    public void initView() {
        super.initView();
        Logger.i(TAG, "initView");
        ckb_user_agreement = (CheckBox) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "ckb_user_agreement"));
        tv_register_service = (TextView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_register_service"));
        // These two views get listeners with no null check, so the layout must contain them.
        tv_register_service.setOnClickListener(this);
        tv_go_login = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_go_login"));
        tv_go_login.setOnClickListener(this);

        // Done on the password keyboard performs the button's click, so it runs the same checks as
        // a tap.
        this.registerSoftInputDoneEvent(et_login_pwd, new SoftInputDoneEvent() {
            @Override
            public void doneEvent() {
                btn_user_action.performClick();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first; then v is matched against each stored view in turn.
        super.onClick(v);
        if (v.equals(tv_go_back)) {
            this.loginPresenter.toMainView(getActivity());
        } else if (v.equals(tv_go_login)) {
            SDKFragmentManager.getInstance().goFragmentView(this, 4);
        } else if (v.equals(tv_register_service)) {
            String text = getString(ResourceMan.getStringId(getActivity(), SDKAppManager.getInstance().getResName("SDK_REGISTER_SERVICE_TEXT")));
            // tpltype is 1 when AccountManager.isShowLogo() is true and 3 otherwise, and it is
            // added after an '&'.
            String user_agreement_url = UrlManager.getInstance().getUrlByName("USER_AGREEMENT") + "&tpltype=" + (AccountManager.getInstance().isShowLogo() ? 1 : 3);
            UrlManager.getInstance().startWebView(getActivity(), user_agreement_url, text, null);
        } else if (v.equals(btn_user_action)) {
            this.executeRegReq();
        }
    }

    private void executeRegReq() {
        String account = et_login.getText().toString();
        String pwd = et_login_pwd.getText().toString();
        // The checks run in order: account, password, agreement. The first one that fails shows
        // its toast and stops, so an empty account with the box unchecked shows only the account
        // toast.
        if (StringVerifyUtil.isEmpty(account)) {
            SDKUtil.showToastByName(getActivity(), SDKAppManager.getInstance().getResName("SDK_ACCOUNT_EMPTY"));
            return;
        }
        if (StringVerifyUtil.isEmpty(pwd)) {
            SDKUtil.showToastByName(getActivity(), SDKAppManager.getInstance().getResName("SDK_PWD_EMPTY"));
            return;
        }
        if (!ckb_user_agreement.isChecked()) {
            SDKUtil.showToastByName(getActivity(), SDKAppManager.getInstance().getResName("SDK_NOT_READ_USER_AGREEMENT"));
            return;
        }

        LoginManager.getInstance().register(getActivity(), account, pwd, new SDKCallback() {
            @Override
            public void onFinished(String info) {

            }

            @Override
            public void onFailure() {

            }
        });
    }
}
