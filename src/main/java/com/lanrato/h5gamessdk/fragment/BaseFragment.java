/*
 * Base for the SDK login screens hosted in SDKLoginActivity. It inflates the layout named in its
 * arguments, wires the password eye and the logo, and offers helpers for IME Done handling, clear
 * buttons, password visibility and focus. onCreate calls init() and then creates the login
 * presenter; onCreateView inflates once and then calls initView(). Subclasses override init,
 * initView, onClick and cleanDone, and the go*View helpers start other login flows through the
 * presenter with no callback.
 */
package com.lanrato.h5gamessdk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrato.h5gamessdk.activity.SDKLoginActivity;
import com.lanrato.h5gamessdk.manager.AccountManager;
import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.lanrato.h5gamessdk.presenter.LoginPresenter;
import com.lanrato.h5gamessdk.presenter.LoginPresenterImpl;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.ResourceMan;

public class BaseFragment extends Fragment implements View.OnClickListener, TextWatcher {
    public static final String LAYOUT_NAME = "LAYOUT_NAME";
    protected View mContentView;
    protected ImageView iv_pwd_eye;
    protected ImageView cleanBtn;
    private EditText cleanEditText;
    protected ImageView iv_sdk_logo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        // Created after init(), so a subclass's init cannot use loginBasePresenter yet.
        loginBasePresenter = new LoginPresenterImpl();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and kept when the view is recreated; getArguments() must be
        // non-null here, which means the fragment needs an arguments bundle carrying LAYOUT_NAME.
        if (mContentView == null) {
            mContentView = inflater.inflate(ResourceMan.getLayoutId(getActivity(), getArguments().getString(LAYOUT_NAME)), container, false);
        }

        // Runs on every onCreateView, even with a reused view, so subclasses find their views and
        // set listeners again each time.
        initView();
        return mContentView;
    }

    //在initView()之前预调用
    public void init() {
    }

    public void initView() {
        // The host must be an SDKLoginActivity or the cast throws; every screen built on this base
        // hides the close icon.
        SDKLoginActivity activity = (SDKLoginActivity) getActivity();
        activity.hideCloseIcon();
        iv_pwd_eye = (ImageView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "iv_pwd_eye"));
        // The eye icon is optional; layouts without it get no listener, and changePwdDisplayState
        // then does nothing.
        if (iv_pwd_eye != null) {
            iv_pwd_eye.setOnClickListener(this);
        }
        iv_sdk_logo = (ImageView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "iv_sdk_logo"));
        if (iv_sdk_logo != null) {
            iv_sdk_logo.setVisibility(AccountManager.getInstance().isShowLogo() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public LoginPresenter loginBasePresenter;

    /**
     * Passes null callbacks, unlike MainFragment, which passes the registered login callback.
     */
    public void goPhoneView() {
        loginBasePresenter.phoneLogin(getActivity(), null, null);
    }

    public void goNormalView() {
        loginBasePresenter.normalLogin(getActivity(), null, null);
    }

    public void goNormalRegView() {
        loginBasePresenter.normalReg(getActivity(), null, null);
    }

    public void registerSoftInputDoneEvent(EditText editText, SoftInputDoneEvent softInputDoneEvent) {
        if (editText == null || softInputDoneEvent == null) {
            return;
        }

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is consumed; any other action returns false, so the editor
                // keeps its default handling. A failure while hiding the keyboard is logged, and
                // the done event still fires.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    try {
                        InputMethodManager imm = (InputMethodManager) v.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        assert imm != null;
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    softInputDoneEvent.doneEvent();
                    return true;
                }

                return false;
            }
        });
    }

    interface SoftInputDoneEvent {
        void doneEvent();
    }

    public void registerCleanEditText(EditText editText) {
        // Uses the view id named iv_clean by default.
        registerCleanEditText(editText, "iv_clean");
    }

    public void registerCleanEditText(EditText cleanEditText, String cleanResStr) {
        if (cleanEditText == null) {
            return;
        }

        if (TextUtils.isEmpty(cleanResStr)) {
            Logger.e("registerCleanEditText fail! cleanResStr is NULL!");
            return;
        }
        // Looked up in this fragment's content view, so this must run after onCreateView; if the
        // layout lacks the id, nothing is registered.
        final View cleanBtn = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), cleanResStr));
        if (cleanBtn != null) {
            // The initial visibility matches the current text, and the watcher below handles later
            // edits.
            if (cleanEditText.getText().toString().length() <= 0) {
                cleanBtn.setVisibility(View.GONE);
            } else {
                cleanBtn.setVisibility(View.VISIBLE);
            }

            cleanBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i("cleanResStr:" + cleanResStr + ",click!");
                    // The text is read before it is cleared so that cleanDone gets what was
                    // removed.
                    String inputStr = cleanEditText.getText().toString();
                    if (cleanEditText != null) {
                        cleanEditText.setText("");
                    }
                    cleanDone(inputStr);
                }
            });

            // Keeps the button hidden while the field is empty and visible otherwise as the user
            // types.
            com.branefen.baselibs.utils.TextUtils.addInputTextWatcher(cleanEditText, new com.branefen.baselibs.utils.TextUtils.Callback() {
                @Override
                public void callback() {
                    if (cleanEditText.getText().toString().length() <= 0) {
                        cleanBtn.setVisibility(View.GONE);
                    } else {
                        cleanBtn.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Hook for subclasses, called after a clear with the removed text; the default does nothing.
     */
    protected void cleanDone(String inputStr) {

    }

    //修改密码显示状态
    public void changePwdDisplayState(EditText editText, boolean isDisplay) {
        if (editText == null || iv_pwd_eye == null) {
            return;
        }

        if (isDisplay) {
            iv_pwd_eye.setImageResource(ResourceMan.getDrawableId(getContext(), SDKAppManager.getInstance().getResName("SDK_ICON_EYE_ON")));
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); //显示密码= Text ,隐藏 = Password
            // Both branches put the cursor at the end of the text after swapping the
            // transformation.
            editText.setSelection(editText.getText().toString().length());
        } else {
            iv_pwd_eye.setImageResource(ResourceMan.getDrawableId(getContext(), SDKAppManager.getInstance().getResName("SDK_ICON_EYE_OFF")));
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            editText.setSelection(editText.getText().toString().length());
        }
    }

    public void requestFocus(EditText editText) {
        if (editText == null) {
            return;
        }

        // The field is made focusable first, because requestFocus does nothing on a view that
        // cannot take focus.
        editText.setFocusable(true);
        editText.requestFocus();
    }
}
