/*
 * Base for the account screens. After BaseFragment's setup it makes the LoginPresenter and finds
 * the account and password fields, the action button and the back link in mContentView. When the
 * layout has the button and the link, it makes this fragment their click listener. Subclasses call
 * super.initView before using these fields and handle the clicks in their own onClick.
 */
package com.lanrato.h5gamessdk.fragment;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrato.h5gamessdk.presenter.LoginPresenter;
import com.lanrato.h5gamessdk.presenter.LoginPresenterImpl;
import com.branefen.baselibs.utils.ResourceMan;

/**
 * Base for the account screens (login and register): the account and password fields, the action
 * button and the link back to the login method chooser.
 */
public class BaseUserFragment extends BaseFragment {
    protected EditText et_login;
    protected EditText et_login_pwd;
    protected Button btn_user_action;
    protected TextView tv_go_back;
    protected LoginPresenter loginPresenter;

    @Override
    public void init() {
        super.init();
        loginPresenter = new LoginPresenterImpl();
    }

    @Override
    public void initView() {
        super.initView();
        et_login = (EditText) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "et_login"));
        et_login_pwd = (EditText) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "et_login_pwd"));
        btn_user_action = (Button) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "btn_user_action"));
        // A layout without this view leaves the field null and sets no listener on it.
        if (btn_user_action != null) {
            btn_user_action.setOnClickListener(this);
        }
        // 回到登录方式选择页，由子类的onClick处理
        tv_go_back = (TextView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_go_back"));
        if (tv_go_back != null) {
            tv_go_back.setOnClickListener(this);
        }
    }
}
