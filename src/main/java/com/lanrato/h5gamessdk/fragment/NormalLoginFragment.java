/*
 * Shows a login screen with two modes, account and password or phone number and SMS code, and
 * sends the entered data to the login managers. initView looks up the views, loads saved accounts
 * into the account fields and shows the mode held in the static currentLoginType. onClick routes
 * every tap: mode switches, the login button, the verification code request, the account dropdown,
 * password recovery, the user agreement and guest login. The account dropdown is a popup built on
 * first use over the shared accountInfo list, which its delete callback and item clicks read and
 * change.
 */
package com.lanrato.h5gamessdk.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanrato.h5gamessdk.BaseGameSDKCallback;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.manager.AccountManager;
import com.lanrato.h5gamessdk.manager.CodeManager;
import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.lanrato.h5gamessdk.manager.SDKCallback;
import com.lanrato.h5gamessdk.manager.UrlManager;
import com.lanrato.h5gamessdk.model.Account;
import com.lanrato.h5gamessdk.view.AccountListAdapter;
import com.lanrato.h5gamessdk.view.CountDownView;
import com.branefen.baselibs.utils.ApplicationPrefUtils;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.ResourceMan;
import com.branefen.baselibs.utils.SDKUtil;
import com.branefen.baselibs.utils.ScreenUtils;
import com.branefen.baselibs.utils.StringVerifyUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 描述:<登入或者注册>
 */
public class NormalLoginFragment extends BaseUserFragment implements AdapterView.OnItemClickListener {
    public static final String TAG = "NormalLoginFragment";

    /**account login layout**/
    protected PopupWindow aListViewPopupWindow;

    /**
     * Saved accounts in display order; the popup adapter is built from this list, and index 0 is
     * the account filled into the fields at start.
     */
    protected List<Account> accountInfo = new ArrayList<>();
    protected ImageView iv_account_list;


    private EditText et_phone, et_code;

    private View layout_login_switch_nav_index_phone, layout_login_switch_nav_index_account,
            view_login_switch_nav_index_phone, view_login_switch_nav_index_account,
            layout_login_phone, layout_login_account, layout_reg_register_service,
            layout_login_user_account_ext, tv_go_forget_pwd;

    private CountDownView count_down_view;


    /**account and phone code data**/
    public static String phoneNum = "";

    /**
     * currentLoginType is static and starts as account mode, so the mode last chosen is shown
     * again when a new instance builds its view in the same process.
     */
    public static int LOGIN_TYPE_ACCOUNT = 1, LOGIN_TYPE_PHONE = 2, currentLoginType = LOGIN_TYPE_ACCOUNT;

    private View layout_login_switch_nav, tv_go_reg_account, tv_go_guest_login;
    private TextView tv_register_service;
    private CheckBox ckb_user_agreement;

    /**
     * Toggled on each tap of the password eye icon and passed to changePwdDisplayState.
     */
    private boolean isPwdDisplay = false;
    /**
     * Height of one dropdown row in dp; updatePopupWindowHeight converts it to pixels and
     * multiplies it by up to three rows.
     */
    protected int ACCOUNT_LISTITEM_HEIGHT = 39;

    public NormalLoginFragment() {
        // Required empty public constructor
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void initView() {
        super.initView();
        Logger.i(TAG, "initView");

        // Every view is found through ResourceMan by resource name, so each name must exist in the
        // inflated layout or the listener calls below fail.
        tv_go_forget_pwd = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_go_find_pwd"));
        tv_go_forget_pwd.setOnClickListener(this);
        tv_go_guest_login = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_go_guest_login"));
        tv_go_guest_login.setOnClickListener(this);

        ckb_user_agreement = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "ckb_user_agreement"));
        tv_register_service = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_register_service"));
        tv_register_service.setClickable(true);
        tv_register_service.setOnClickListener(this);
        tv_go_reg_account = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_go_reg_account"));
        tv_go_reg_account.setOnClickListener(this);
        btn_user_action = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "btn_user_action"));
        btn_user_action.setOnClickListener(this);

        iv_account_list = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "iv_account_list"));
        iv_account_list.setOnClickListener(this);

        layout_login_switch_nav_index_account = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "layout_login_switch_nav_index_account"));
        layout_login_switch_nav_index_phone = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "layout_login_switch_nav_index_phone"));
        layout_login_switch_nav = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "layout_login_switch_nav"));
        layout_reg_register_service = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "layout_reg_register_service"));
        layout_login_user_account_ext = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "layout_login_user_account_ext"));
        //登录切换 账号登录
        layout_login_switch_nav_index_account.setOnClickListener(this);
        //登录切换 手机号登录
        layout_login_switch_nav_index_phone.setOnClickListener(this);
        et_phone = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "et_login_phone"));
        et_code = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "et_login_phone_code"));
        count_down_view = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "count_down_view"));
        count_down_view.setOnClickListener(this);

        view_login_switch_nav_index_account = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "view_login_switch_nav_index_account"));
        view_login_switch_nav_index_phone = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "view_login_switch_nav_index_phone"));
        layout_login_account = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "ll_normal_login_account"));
        layout_login_phone = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "ll_normal_login_phone"));
        //根据是否展示登录页面logo调整顶部布局
        adjustSDKLoginUIByType(AccountManager.getInstance().isShowLogo());
        //加载已保存的账号
        initAccountData();


        //键盘回车事件监听
        this.registerSoftInputDoneEvent(et_login_pwd, new SoftInputDoneEvent() {
            @Override
            public void doneEvent() {
                if (null != btn_user_action) {
                    btn_user_action.performClick();
                }
            }
        });
        this.registerSoftInputDoneEvent(et_code, new SoftInputDoneEvent() {
            @Override
            public void doneEvent() {
                if (null != btn_user_action) {
                    btn_user_action.performClick();
                }
            }
        });


        // Shows the mode currently held in the static field and persists it again.
        switchLoginTypeView(currentLoginType);

    }




    /**
     * <根据是否展示登录页面logo调整顶部布局>
     *
     * @param isShowLogo 是否展示登录页面logo
     */
    private void adjustSDKLoginUIByType(boolean isShowLogo) {
        // The cast assumes the nav layout's parent is a LinearLayout; without a logo it gets 20 dp
        // above and below, while with a logo the layout's own margins stay.
        if (!isShowLogo) {
            LinearLayout.LayoutParams lp =
                    (LinearLayout.LayoutParams) layout_login_switch_nav.getLayoutParams();
            lp.topMargin = ScreenUtils.dip2px(getActivity(), 20);
            lp.bottomMargin = ScreenUtils.dip2px(getActivity(), 20);
            layout_login_switch_nav.setLayoutParams(lp);
        }
    }

    /**切换账号/手机登录**/
    private void switchLoginTypeView(int currentLoginType) {
        Logger.i("currentLoginType ==> " + currentLoginType);
        view_login_switch_nav_index_account.setVisibility(currentLoginType == (LOGIN_TYPE_PHONE) ? View.INVISIBLE
                : View.VISIBLE);
        view_login_switch_nav_index_phone.setVisibility(currentLoginType == LOGIN_TYPE_PHONE ? View.VISIBLE
                : View.INVISIBLE);
        layout_login_account.setVisibility(currentLoginType == (LOGIN_TYPE_PHONE) ? View.GONE : View.VISIBLE);
        layout_login_phone.setVisibility(currentLoginType == LOGIN_TYPE_PHONE ? View.VISIBLE : View.GONE);
        layout_reg_register_service.setVisibility(currentLoginType == LOGIN_TYPE_PHONE ? View.VISIBLE
                : View.GONE);
        layout_login_user_account_ext.setVisibility(currentLoginType == LOGIN_TYPE_PHONE ? View.GONE
                : View.VISIBLE);
        if (currentLoginType == LOGIN_TYPE_PHONE) {
            // Clear buttons are registered only for the fields of the visible mode, so each switch
            // registers that mode's pair again.
            this.registerCleanEditText(et_phone, "iv_clean3");
            this.registerCleanEditText(et_code, "iv_clean4");

            // Runs 200 ms later on the main thread. If the static phoneNum is set and the field is
            // empty, that number is shown; otherwise the saved KEY_LOGIN_PHONE value is written,
            // with phoneNum as the default, even over text already in the field.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    //手机号一键登录跳转进来的需要显示对应手机号
                    if (!TextUtils.isEmpty(phoneNum) && TextUtils.isEmpty(et_phone.getText().toString())) {
                        et_phone.setText(phoneNum);
                    } else {
                        String showText = ApplicationPrefUtils.getString(SDKAppManager.getInstance().getContext(), "KEY_LOGIN_PHONE", phoneNum);
                        et_phone.setText(showText);
                    }
                }
            }, 200);
        }else{
            this.registerCleanEditText(et_login);
            this.registerCleanEditText(et_login_pwd, "iv_clean2");
        }


        // Stores the chosen mode under KEY_LOGIN_TYPE on every switch, including the one done in
        // initView.
        ApplicationPrefUtils.setInt(getActivity(), "KEY_LOGIN_TYPE", currentLoginType);


        // The guest entry appears only when KEY_LOGIN_HAS_GUEST is true and account mode is shown;
        // it defaults to hidden when the flag was never stored.
        boolean hasGuest = ApplicationPrefUtils.getBoolean(getActivity(), "KEY_LOGIN_HAS_GUEST", false);
        tv_go_guest_login.setVisibility(hasGuest && currentLoginType == LOGIN_TYPE_ACCOUNT ? View.VISIBLE : View.GONE);


    }


    @Override
    public void onClick(View v) {
        // The base class handles its own taps first; the chain below then tests the view by
        // identity, and at most one branch runs.
        super.onClick(v);
        if (v.equals(tv_go_back)) {
            this.loginPresenter.toMainView(getActivity());
        } else if (v.equals(tv_register_service)) {
            String text = getString(ResourceMan.getStringId(getActivity(),SDKAppManager.getInstance().getResName("SDK_REGISTER_SERVICE_TEXT")));
            // tpltype is 1 when the login logo is shown and 3 otherwise, so the agreement page is
            // requested with the matching template.
            String user_agreement_url = UrlManager.getInstance().getUrlByName("USER_AGREEMENT") + "&tpltype=" + (AccountManager.getInstance().isShowLogo() ? 1 : 3);
            UrlManager.getInstance().startWebView(getActivity(), user_agreement_url, text, null);
        } else if (v.equals(btn_user_action)) {
            /*手机登录 loginType 传 2*/

            if(currentLoginType == LOGIN_TYPE_PHONE) {
                this.executePhoneReq();
                return;
            }

            //传其他按普通账号登录处理
            this.executeAccountReq();
        } else if (v.equals(tv_go_forget_pwd)) {
            Uri.Builder urlBuilder = Uri.parse(UrlManager.getInstance().getUrlByName("FORGET_PWD")).buildUpon();

            // login_account is added only when appendParams2WebUrl has not already put one in the
            // URL, so the parameter is never added twice.
            String url_findpwd = UrlManager.getInstance().appendParams2WebUrl(getContext(), urlBuilder.toString(), false);
            Uri.Builder urlBuilder_findpwd = Uri.parse(url_findpwd).buildUpon();
            if (!url_findpwd.contains("login_account=")) {
                urlBuilder_findpwd.appendQueryParameter("login_account", et_login.getText().toString());
            }
            UrlManager.getInstance().startWebView(getActivity(), urlBuilder_findpwd.toString()
                    , "找回密码", null);
        } else if (v.equals(iv_account_list)) {
            // Acts as a toggle: showAccountListPop opens the list when it is closed and closes it
            // otherwise.
            showAccountListPop(et_login);
        } else if (v.equals(tv_go_reg_account)) {
            SDKFragmentManager.getInstance().goFragmentView(this, SDKFragmentManager.INDEX_NORMAL_REG);
        } else if (v.equals(iv_pwd_eye)) {
            isPwdDisplay = !isPwdDisplay;

            changePwdDisplayState(et_login_pwd, isPwdDisplay);
        } else if (v.equals(layout_login_switch_nav_index_account)) {
            currentLoginType = LOGIN_TYPE_ACCOUNT;

            this.switchLoginTypeView(LOGIN_TYPE_ACCOUNT);

        } else if (v.equals(layout_login_switch_nav_index_phone)) {
            currentLoginType = LOGIN_TYPE_PHONE;

            this.switchLoginTypeView(LOGIN_TYPE_PHONE);
        } else if (v.equals(count_down_view)) {
            // The raw field text is passed on; the checks are done in getVerifyCode and
            // sendSMSRequest.
            this.getVerifyCode(et_phone.getText().toString());
        }else if(v.equals(tv_go_guest_login)){

            BaseGameSDKCallback callback = CallbackManager.getInstance().getCallback(CallbackManager.KEY_LOGIN);

            // The login callback registered under KEY_LOGIN is handed to the guest login, so the
            // game's login listener gets that result.
            this.loginPresenter.guestLogin(getActivity(), null, callback);
        }

    }

    /**
     * Spaces are removed before the length test, so "138 0013 8000" counts as 11 digits and
     * passes; the first failing rule shows its toast and returns false.
     */
    private boolean checkPhoneInfo(String phone, String code) {
        boolean res = false;
        if (StringVerifyUtil.isEmpty(phone)) {
            SDKUtil.showToastById(getActivity(), ResourceMan.getStringId(getActivity(),SDKAppManager.getInstance().getResName("SDK_PHONE_EMPTY")));
        } else if (phone.replace(" ", "").length() != 11) {
            SDKUtil.showToastById(getActivity(), ResourceMan.getStringId(getActivity(),SDKAppManager.getInstance().getResName("SDK_PHONE_ERROR")));
        } else {
            res = true;
        }
        return res;
    }

    private void executePhoneReq() {
        // Spaces are stripped here too, so the number sent and the number later saved match the
        // form that passed checkPhoneInfo.
        final String phoneNum = et_phone.getText().toString().replace(" ", "");
        String verify_code = et_code.getText().toString();
        // The phone number is checked before the agreement box, so only one toast appears per tap.
        if (!checkPhoneInfo(phoneNum, verify_code) || !checkAgreement()) {
            return;
        }

        LoginManager.getInstance().phoneLogin(getActivity(), phoneNum, verify_code, new SDKCallback() {
            @Override
            public void onFinished(String info) {
                //记住登录的手机号码
                ApplicationPrefUtils.setString(getActivity().getApplicationContext(), "KEY_LOGIN_PHONE", phoneNum);

                getActivity().finish();
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Shows a toast and blocks login while the user agreement box is unchecked; only the phone
     * login path calls this.
     */
    private boolean checkAgreement() {
        if (!ckb_user_agreement.isChecked()) {
            SDKUtil.showToastById(getActivity(), ResourceMan.getStringId(getActivity(),SDKAppManager.getInstance().getResName("SDK_NOT_READ_USER_AGREEMENT")));
            return false;
        }
        return true;
    }

    /**
     * The account is tested before the password; an empty account returns false with its toast
     * even when the password is also empty.
     */
    private boolean checkInfo(String account, String pwd) {
        boolean res = false;
        if (StringVerifyUtil.isEmpty(account)) {
            SDKUtil.showToastById(getActivity(), ResourceMan.getStringId(getActivity(),SDKAppManager.getInstance().getResName("SDK_ACCOUNT_EMPTY")));
        } else if (StringVerifyUtil.isEmpty(pwd)) {
            SDKUtil.showToastById(getActivity(), ResourceMan.getStringId(getActivity(),SDKAppManager.getInstance().getResName("SDK_PWD_EMPTY")));
        } else {
            res = true;
        }
        return res;
    }

    /* 输入框输入校验*/
    private void executeAccountReq() {
        String account = et_login.getText().toString();
        String pwd = et_login_pwd.getText().toString();


        if (!checkInfo(account, pwd)) {
            return;
        }


        // The fourth argument is an empty string and both callbacks are empty, so this fragment
        // takes no action after the result.
        LoginManager.getInstance().normalLogin(getActivity(), account, pwd, "",
                new SDKCallback() {

                    @Override
                    public void onFinished(String info) {


                    }

                    @Override
                    public void onFailure() {

                    }


                });
    }

    /*显示登录列表*/
    protected void showAccountListPop(final EditText etView) {

        // The popup is built lazily on the first tap, after initAccountData has filled accountInfo
        // and the login field has a measured width.
        if (aListViewPopupWindow == null) {
            this.initPopWindow();
        }

        // Opens only with two or more accounts and the popup closed; in every other case the call
        // dismisses it, so a second tap closes the list.
        if (etView != null && !aListViewPopupWindow.isShowing()
                && accountInfo.size() >= 2) {
            SDKUtil.closeKeyboard(getActivity());
            // Opening waits 100 ms after the keyboard close request, then switches the field
            // background and arrow icon to the open state and anchors the list 3 px up under the
            // field.
            etView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    et_login.setBackgroundResource(ResourceMan.getDrawableId(getContext(),
                            "sq_h5_sdk_edittext_half_top_bg"));

                    iv_account_list.setImageResource(ResourceMan.getDrawableId(getContext(),
                            "sq_h5_sdk_account_list_up"));

                    aListViewPopupWindow.showAsDropDown(etView, 0, -3);
                }
            }, 100);
        } else {
            aListViewPopupWindow.dismiss();
        }
    }


    /**
     * 多账号信息获取
     * 代码中的name实际上就是包含多个账号信息
     **/
    protected void initAccountData() {
        // Replaces the list object, so anything must read accountInfo again after this call rather
        // than keep the old reference.
        accountInfo = AccountManager.getInstance().getAccountsList(getActivity());

        // Reversed, so the account stored last comes first and is filled into the fields below.
        Collections.reverse(accountInfo);
        int accountSize = accountInfo.size();
        // The dropdown arrow is shown only with two or more accounts, matching the size test in
        // showAccountListPop.
        if (accountSize <= 1) {
            iv_account_list.setVisibility(View.GONE);
        } else {
            iv_account_list.setVisibility(View.VISIBLE);
        }
        if (accountSize > 0) {
            et_login.setText(accountInfo.get(0).getName());
            et_login_pwd.setText(accountInfo.get(0).getPwd());
            // The cursor goes to the end of the filled name, and the password starts hidden
            // whatever isPwdDisplay holds.
            et_login.setSelection(accountInfo.get(0).getName().length());
            changePwdDisplayState(et_login_pwd, false);
        }


    }


    protected void initPopWindow() {
        View aListViewPopView = LayoutInflater.from(getActivity()).inflate(ResourceMan.getLayoutId(getActivity(),
                SDKAppManager.getInstance().getResName("SDK_POP_ACCOUNT_LIST")), null);


        ListView lvAccountList = aListViewPopView
                .findViewById(ResourceMan.getResourceId(getActivity(), "lvAccountList"));
        // The adapter receives the same accountInfo list that onItemClick and the delete callback
        // index, so positions in the popup match positions in the list.
        lvAccountList.setAdapter(new AccountListAdapter(getActivity(), accountInfo, new AccountListAdapter.Callback() {

            @Override
            public void empty() {
                et_login.setText("");
                et_login_pwd.setText("");
                aListViewPopupWindow.dismiss();
            }

            @Override
            public void delete(int position) {
                // Order matters: the field is cleared if it shows the removed name, the account is
                // removed from storage, then from the list, and only then is the height recomputed
                // from the new size.
                if (accountInfo != null && accountInfo.size() > 0) {
                    Logger.d("del account:" + accountInfo.get(position).getName());
                    // 如果删除的账号是登录框上显示的账号则一并删除
                    String currentShowAccount = et_login.getText().toString().trim();
                    if (accountInfo.get(position).getName().equals(currentShowAccount)) {
                        Logger.i("检测到删除的和显示的帐号一致：" + currentShowAccount);
                        et_login.setText("");
                        et_login_pwd.setText("");
                    }
                    // 本地存储也删除
                    AccountManager.getInstance().removeAccount(getContext(), accountInfo.get(position));
                    // ui界面删除
                    accountInfo.remove(position);
                    // 更新popupwindow默认高度.
                    if (aListViewPopupWindow != null) {
                        updatePopupWindowHeight();
                    }
                    // Once at most one account remains, the popup closes, the arrow hides and the
                    // fields are filled from the first entry.
                    if (accountInfo.size() <= 1) {
                        if (aListViewPopupWindow != null) {
                            aListViewPopupWindow.dismiss();
                        }
                        iv_account_list.setVisibility(View.GONE);
                        et_login.setText(accountInfo.get(0).name);
                        et_login_pwd.setText(accountInfo.get(0).pwd);
                    } else {
                        iv_account_list.setVisibility(View.VISIBLE);
                    }

                }
            }
        }));
        //对pop的的item监听要注意监听到的position是从0开始的
        lvAccountList.setOnItemClickListener(this);
        //popwindow的高度设置为固定值
        aListViewPopupWindow = new PopupWindow(
                lvAccountList,
                et_login.getWidth(),
                ACCOUNT_LISTITEM_HEIGHT, true);

        // The content view is replaced by the whole inflated layout, not just the list passed to
        // the constructor.
        aListViewPopupWindow.setContentView(aListViewPopView);

        // 设置 PopupWindow 可触摸
        aListViewPopupWindow.setTouchable(true);
        // A non-null background lets touches outside the popup and the back key dismiss it on
        // older platform versions.
        aListViewPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        //添加pop窗口关闭事件
        aListViewPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (et_login != null) {
                    et_login.setBackgroundResource(ResourceMan.getDrawableId(getContext(), "sq_h5_sdk_edittext_bg"));

                    iv_account_list.setImageResource(ResourceMan.getDrawableId(getContext(), "sq_h5_sdk_account_list_down"));
                }

            }
        });
        updatePopupWindowHeight();

    }

    /**
     * 更新PopupWindow里List的大小
     */
    protected void updatePopupWindowHeight() {
        if (aListViewPopupWindow == null)
            return;

        // Rows are counted up to three: 2 accounts give 78 dp, 5 accounts give 3 × 39 = 117 dp,
        // and the list scrolls past that; the result is converted to pixels.
        int accountHeight = ACCOUNT_LISTITEM_HEIGHT;
        if (accountInfo == null) {
            accountHeight = ACCOUNT_LISTITEM_HEIGHT;
        } else if (accountInfo.size() >= 3) {
            accountHeight = ACCOUNT_LISTITEM_HEIGHT * 3;
        } else {
            accountHeight = accountInfo.size() * ACCOUNT_LISTITEM_HEIGHT;
        }
        accountHeight = ScreenUtils.dip2px(getContext(), accountHeight);
        Logger.i("popwindow accountHeight:" + accountHeight + ",size:" + accountInfo.size());
        aListViewPopupWindow.setHeight(accountHeight);
        aListViewPopupWindow.setFocusable(true);
        // A popup already on screen is resized at once; one still hidden uses setHeight when it is
        // next shown.
        if (aListViewPopupWindow.isShowing()) {
            aListViewPopupWindow.update(et_login.getWidth(), accountHeight);
        }
    }


    /**
     * 选中多账号中的某个账号的事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes accountInfo directly, so the reversed order from initAccountData holds
        // here too.
        aListViewPopupWindow.dismiss();
        et_login.setText(accountInfo.get(position).getName());
        et_login_pwd.setText(accountInfo.get(position).getPwd());
    }


    private void getVerifyCode(String phone) {
        // A request is sent only while the countdown view is enabled and the static
        // CountDownView.isSendCodeValid flag is true; otherwise the tap does nothing.
        if (count_down_view.isEnabled() && CountDownView.isSendCodeValid) {
            sendSMSRequest(phone);
        }
    }

    private void sendSMSRequest(String phone) {
        // The length test counts the raw text, spaces included, so the value must be exactly 11
        // characters.
        if (StringVerifyUtil.isEmpty(phone)) {
            SDKUtil.showToastByName(getActivity(), SDKAppManager.getInstance().getResName("SDK_PHONE_EMPTY"));
        } else if (phone.length() != 11) {
            SDKUtil.showToastByName(getActivity(), SDKAppManager.getInstance().getResName("SDK_PHONE_ERROR"));
        } else {
            CodeManager.getInstance().getSMSCode(getActivity(), "", phone, new SDKCallback() {

                @Override
                public void onFinished(String info) {
                    // On success the countdown starts and focus moves to the code field; 200 ms
                    // later the soft keyboard state is toggled.
                    startCountDown();
                    requestFocus(et_code);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The catch also covers getContext returning null once the fragment is
                            // detached during the delay; the failure is only printed.
                            try {
                                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 200);
                }

                @Override
                public void onFailure() {

                }

            });
        }
    }

    private void startCountDown() {
        if (null != count_down_view) {
            // The countdown is prepared before it is started, in that order, on every successful
            // code request.
            count_down_view.prepareCountDownTime();
            count_down_view.startCountDownTime();
        }
    }


}
