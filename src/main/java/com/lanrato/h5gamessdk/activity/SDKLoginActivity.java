/*
 * Runs the SDK login screen: it inflates a layout looked up by name, wires a close icon, and then
 * picks the first screen to show. If the launching intent says the user already logged in, it
 * tries LoginManager's auto login, finishes on success and falls back to the account screens on
 * failure. Otherwise, when ThirdLoginManager reports support, it registers a result callback and
 * either starts the third-party login or goes straight to the account screens, depending on a
 * stored flag; without support it shows the account screens directly. The callback maps each
 * result code to a server login, the phone login page, a toast or the account screens. onResume
 * and onStop flip the static ThirdLoginManager.isShanYanLoginViewShowing, which the callback reads
 * to decide whether to toast.
 */
package com.lanrato.h5gamessdk.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lanrato.gamessdk.modules.login.ThirdLoginManager;
import com.lanrato.h5gamessdk.fragment.BaseFragment;
import com.lanrato.h5gamessdk.fragment.MainFragment;
import com.lanrato.h5gamessdk.fragment.NormalLoginFragment;
import com.lanrato.h5gamessdk.fragment.SDKFragmentManager;
import com.lanrato.h5gamessdk.manager.AccountManager;
import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.lanrato.h5gamessdk.manager.SDKCallback;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.branefen.baselibs.utils.ApplicationPrefUtils;
import com.branefen.baselibs.utils.CommonUtils;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.ResourceMan;

import java.util.HashMap;

public class SDKLoginActivity extends FragmentActivity implements View.OnClickListener {
    public static final String TAG=SDKLoginActivity.class.getSimpleName();
    private ImageView iv_close_icon;
    /**
     * Built on first use by getEventParams and reused for every later click event.
     */
    HashMap eventParams;
    private SDKFragmentManager sdkFragmentManager;
    private BaseFragment mWelcomeFragment,mMainFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.i(TAG,"init");
        super.onCreate(savedInstanceState);
        // Keeps the screen awake for as long as this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The layout is resolved at runtime from a name mapped by SDKAppManager, not from a
        // compile-time R id.
        setContentView(ResourceMan.getLayoutId(this, SDKAppManager.getInstance().getResName("SDK_MAIN_ACTIVITY_LAYOUT")));
        initView();
        showFragment();
    }
    /**
     * Left empty so the back key does nothing; only the close icon or a login outcome ends this
     * activity.
     */
    @Override
    public void onBackPressed() {
    }
    private void initView() {
        iv_close_icon=(ImageView)findViewById(ResourceMan.getResourceId(this,"iv_close_icon"));
        iv_close_icon.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The close icon is the only view that registers this listener, so any other view is
        // ignored.
        if (v.equals(iv_close_icon)) {
            finish();
        }
    }

    private void showFragment(){
        // A missing extra counts as false, so a plain launch goes to the login choice below.
        boolean hasLogin = getIntent().getBooleanExtra("hasLogin", false);
        if (hasLogin) {
            autoLogin();
        } else {
            if(ThirdLoginManager.getInstance().isSupport()){
                // Registered before goThirdLogin because the login result arrives only through
                // this callback.
                initThirdLoginCallback();
                // Reads a boolean from the "sdk_sq_sp_login_state" preferences; when it is true,
                // the third-party login is skipped and the account screens open with back allowed.
                boolean isShanyanLoginSuccessed = ApplicationPrefUtils.getBoolean(this, "sdk_sq_sp_login_state", "key_is_shanyan_login_successed");
                Logger.i("SDKLoginActivity isShanyanLoginSuccessed:" + isShanyanLoginSuccessed);
                if (!isShanyanLoginSuccessed) {
                    goThirdLogin();
                } else {
                    // setCanBack is a static switch on MainFragment, so it must be set before
                    // navigating for the next screen to see it.
                    MainFragment.setCanBack(true);
                    toMainFragment();
                }
            } else {
                goAccountUI();
            }
        }
    }

    /**
     * 根据本地已保存的账号数量选择要显示的登录界面
     */
    private void goAccountUI() {
        // With zero saved accounts the registration page opens; otherwise the login page opens
        // with the last login type restored from preferences, defaulting to LOGIN_TYPE_ACCOUNT.
        boolean noSavedAccount = AccountManager.getInstance().getAccountsList(this).size() == 0;
        if (noSavedAccount) {
            SDKFragmentManager.getInstance().goFragmentView(this, SDKFragmentManager.INDEX_NORMAL_REG);
        } else {
            NormalLoginFragment.currentLoginType = ApplicationPrefUtils.getInt(this, "KEY_LOGIN_TYPE", NormalLoginFragment.LOGIN_TYPE_ACCOUNT);
            SDKFragmentManager.getInstance().goFragmentView(this, SDKFragmentManager.INDEX_NORMAL_LOGIN);
        }
    }

    private void autoLogin() {
        // onFinished ends the activity whatever info holds; onFailure drops to the same account
        // screens a first-time login would use.
        LoginManager.getInstance().autoLogin(this, new SDKCallback() {
            @Override
            public void onFinished(String info) {
                finish();
            }
            @Override
            public void onFailure() {
                goAccountUI();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        Logger.i(TAG + " onResume()");
        // Cleared while this activity is in the foreground and set again in onStop, so the
        // callback sees true only after this activity has been stopped.
        ThirdLoginManager.isShanYanLoginViewShowing=false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.i(TAG+" onStop()");
        ThirdLoginManager.isShanYanLoginViewShowing=true;
    }

    private void initThirdLoginCallback() {
        ThirdLoginManager.getInstance().setThirdLoginCallBacK(new ThirdLoginManager.ThirdLoginCallBacK() {
            @Override
            public void loginResult(int code, String result) {
                Logger.i("ThirdLoginManager goThirdLogin(), code:" + code+",result:"+result);
                // On success, the click event is logged first and the returned result is then
                // handed to LoginManager.shanyanLogin, whose outcome decides the next screen.
                if(code == ThirdLoginManager.CODE_LOGIN_SUCCESS){
                    ThirdLoginManager.getInstance().clickEvent(SDKLoginActivity.this, ThirdLoginManager.NAME_EVENT_CLICK_LOGIN, getEventParams());
                    LoginManager.getInstance().shanyanLogin(SDKLoginActivity.this, result, new SDKCallback() {
                        @Override
                        public void onFinished(String errorCode) {
                            Logger.i("shanyanLogin onFinished(),code:"+errorCode);
                            // An empty errorCode means the server login worked and the activity
                            // finishes; a non-empty one picks the phone page or the account
                            // screens.
                            if(!TextUtils.isEmpty(errorCode)){
                                if(errorCode.startsWith("20002")){
                                    try {
                                        // Takes the part after the first '&', for example
                                        // "20002&X" gives "X"; without an '&' the index throws,
                                        // the catch leaves phoneNum unchanged, and the phone page
                                        // still opens.
                                        String phone=errorCode.split("&")[1];
                                        NormalLoginFragment.phoneNum=phone;
                                    }catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    MainFragment.setCanBack(false);
                                    SDKFragmentManager.getInstance().goFragmentView(SDKLoginActivity.this, SDKFragmentManager.INDEX_PHONE_LOGIN);
                                } else {
                                    CommonUtils.showToast(SDKLoginActivity.this, "网络异常，请稍后再试");

                                    Logger.e("shanyanLogin fail, errorCode:" + errorCode);
                                    MainFragment.setCanBack(false);
                                    toMainFragment();
                                }
                            } else {
                                finish();
                            }
                        }

                        @Override
                        public void onFailure() {
                            finish();
                        }
                    });
                } else if(code == ThirdLoginManager.CODE_LOGIN_OTHER_WAY){
                    ThirdLoginManager.getInstance().clickEvent(SDKLoginActivity.this, ThirdLoginManager.NAME_EVENT_CLICK_OTHER_LOGINWAY, getEventParams());
                    MainFragment.setCanBack(true);
                    toMainFragment();
                } else if(code == ThirdLoginManager.CODE_LOGIN_FAIL_OFTEN){
                    CommonUtils.showToast(SDKLoginActivity.this, "请求太过频繁！");
                } else {
                    // Cancel allows back and logs a back event; any other code forbids back and
                    // toasts only when the flag says this activity was stopped.
                    if (code == ThirdLoginManager.CODE_LOGIN_CANCEL) {
                        MainFragment.setCanBack(true);
                        ThirdLoginManager.getInstance().clickEvent(SDKLoginActivity.this, ThirdLoginManager.NAME_EVENT_CLICK_BACK, getEventParams());
                    } else {
                        MainFragment.setCanBack(false);
                        if(ThirdLoginManager.isShanYanLoginViewShowing){
                            CommonUtils.showToast(SDKLoginActivity.this, "网络异常，请稍后再试");
                        }
                    }
                    // Both branches above end here and open the account screens on the main thread
                    // 500 ms later.
                    Handler h=new Handler(Looper.getMainLooper());
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toMainFragment();
                        }
                    },500);
                }
            }
        });
    }

    private void goThirdLogin() {
        ThirdLoginManager.getInstance().login(SDKLoginActivity.this);
    }

    /**构建事件参数**/
    private HashMap getEventParams() {
        // The values are read once; later changes in UserInformation do not reach events already
        // cached in this map.
        if (eventParams == null) {
            eventParams = new HashMap();
            eventParams.put("gameID", UserInformation.getInstance().getAppid());
            eventParams.put("subGameID", UserInformation.getInstance().getData_c_game_id());
            eventParams.put("gameServerID", "");
            eventParams.put("deviceCode", UserInformation.getInstance().getData_device_code());
            eventParams.put("idfa", "");
            eventParams.put("imei", UserInformation.getInstance().getData_imei());
            eventParams.put("deviceForm", "android");
            eventParams.put("phoneModel", UserInformation.getInstance().getData_phone_model());
            eventParams.put("phoneBrand", UserInformation.getInstance().getData_phone_brand());
            eventParams.put("loginAccount", UserInformation.getInstance().getmUser().getLogin_account());
            eventParams.put("ext1", UserInformation.getInstance().getData_referer());
            eventParams.put("ext2", UserInformation.getInstance().getData_referer_param());
        }
        return eventParams;
    }


    /**
     * Delegates to goAccountUI, so "main" here means whichever account page goAccountUI picks.
     */
    private void toMainFragment() {
        goAccountUI();
    }

    /**
     * 隐藏关闭按钮图标
     */
    public void hideCloseIcon(){
         // The null check covers calls made before initView has run; visibility changes only when
         // it differs from the target state.
         if(iv_close_icon!=null&&iv_close_icon.getVisibility()==View.VISIBLE){
             iv_close_icon.setVisibility(View.GONE);
         }
    }

    /**
     * 显示关闭按钮图标
     */
    public void showCloseIcon(){
        if(iv_close_icon!=null&&iv_close_icon.getVisibility()!=View.VISIBLE){
            iv_close_icon.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
