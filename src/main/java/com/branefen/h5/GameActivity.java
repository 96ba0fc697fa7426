/*
 * Hosts the game. It sets up a fullscreen window, checks the network, initializes and logs in
 * through the SDK, then swaps its root layout for a web view that loads the game entry URL.
 * Control runs checkNet, SDK init, goLogin, a delayed login call and, on success, initWebView; a
 * logout clears cookies and the stored token and starts login again. onCreate stores the static
 * instance for other classes to reach. Lifecycle callbacks, activity results and permission
 * results are forwarded to the SDK.
 */
package com.branefen.h5;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanrato.h5gamessdk.model.UserInformation;
import com.game.module.libs.net.NetUtil;
import com.branefen.baselibs.utils.AndroidBug5497Workaround;
import com.branefen.baselibs.utils.ApplicationPrefUtils;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.SDKUtil;
import com.game.module.libs.views.ProgressHUD;
import com.game.usdk.GameUSDK;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameUSwitchAccountListener;
import com.game.usdk.model.GameUser;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.ToastUtil;
import com.branefen.h5.manager.ActivityResultManager;
import com.branefen.h5.webview.GameWebViewManager;
import com.lanrato.h5gamessdk.activity.WebViewActivity;
import com.tencent.smtt.sdk.QbSdk;

public class GameActivity extends Activity {
	/**
	 * Holds the most recently created activity; it is set in onCreate and not cleared here, so
	 * getInstance returns null before the first onCreate.
	 */
	private static GameActivity instance;

	public ViewGroup mWebView;

	private ViewGroup rootView;
	/**
	 * True from a login success until a logout or a login failure; while it is false, a tap on the
	 * root view starts another login.
	 */
	private boolean isLogin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// requestFeature must run before setContentView below, or the platform throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);   // 设置没有title
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);   //设置全屏幕
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 设置始终亮屏

		// The layout is found by name at runtime; getIdentifier returns 0 when no layout has that
		// name.
		int layoutId = getResources().getIdentifier("activity_game", "layout", getPackageName());
		rootView = (ViewGroup) LayoutInflater.from(this).inflate(layoutId, null);
		setContentView(rootView);
		// Any exception from the keyboard-resize helper is swallowed so that setup continues.
		try {
			// 屏幕适配
			AndroidBug5497Workaround.assistActivity(this);
		} catch (Exception e) { }

		if (progressHUD == null) {
			progressHUD = new ProgressHUD(this);
		}


		// 第一步：游戏参数初始化（必须）
		UserInformation.getInstance().initCellPhoneInfo(instance);

		// 第二步：主Activity的OnCreate中实现如下逻辑（必须）
		GameUSDK.getInstance().onCreate(this, savedInstanceState);

		// initGame runs after the SDK's onCreate above, so the SDK already has the activity when
		// checkNet calls init.
		initGame();

	}

	public static GameActivity getInstance() {
		return instance;
	}

	private void initGame() {

		checkNet();

		// Before login, tapping the root view is the way back into login after an attempt that
		// failed or was cancelled.
		rootView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLogin) { // 游戏主界面点击不做任何操作

				} else {
					goLogin();
				}
			}
		});
	}

	/**
	 * Shows the progress view, attaches the web view and then loads the URL; the load goes through
	 * the manager, which works on the view that addWebView obtained.
	 */
	void initWebView(String url) {
		GameWebViewManager.getInstance().showProgress(this);
		addWebView();
		loadUrl(url);
	}

	private void addWebView() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;

		long time1 = System.currentTimeMillis();

		// The web view is created once per activity and then reused, so a login after a logout
		// re-adds the same view. The second argument chooses the X5 or the system web view,
		// depending on whether the X5 core has finished initializing.
		if (mWebView == null) {
			mWebView = GameWebViewManager.getInstance().getWebView(this, QbSdk.isTbsCoreInited());
		}
		long time2 = System.currentTimeMillis();
		long t = time2 - time1;
		Logger.w("初始化webview时间：" + t + " ms");

		mWebView.setLayoutParams(params);

		// Removing all children first drops whatever the inflated layout held, so the web view
		// becomes the only child.
		rootView.removeAllViews();
		rootView.setBackgroundColor(Color.TRANSPARENT);
		rootView.addView(mWebView, params);
	}

	/**
	 * The last URL passed to loadUrl; reLoadUrl replays it and does nothing while it is still
	 * empty.
	 */
	private String webLoadUrl = "";
	/**
	 * Reset to false on each load and set to true by updateAlpha.
	 */
	private boolean bLoadFinish;
	private void loadUrl(String url) {
		webLoadUrl = url;
		bLoadFinish = false;
		GameWebViewManager.getInstance().loadUrl(url);
	}

	public void reLoadUrl() {
		if (!TextUtils.isEmpty(webLoadUrl)) {
			loadUrl(webLoadUrl);
		}
	}

	private AlertDialog normalDialog;
	
	/**
	 * Without a network, shows a non-cancelable dialog whose retry button runs this method again.
	 * With a network, dismisses any such dialog, gives the SDK its account-switch listener and
	 * then initializes the SDK.
	 */
	private void checkNet() {
		if (!NetUtil.hasNetwork(this)) {
			// Only one retry dialog exists at a time; the null check stops a repeated checkNet
			// from stacking another.
			if (normalDialog == null) {
				TextView title = new TextView(this);
				title.setText("温馨提示");
				title.setPadding(10, 35, 10, 10);
				title.setGravity(Gravity.CENTER);
				title.setTextColor(Color.DKGRAY);
				title.setTextSize(18f);

				TextView msg = new TextView(this);
				msg.setText("网络异常，请确认网络正常后重试");
				msg.setPadding(10, 35, 10, 10);
				msg.setGravity(Gravity.CENTER);
				msg.setTextColor(Color.DKGRAY);
				msg.setTextSize(16f);

				normalDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setView(msg).setCustomTitle(title)
						.setPositiveButton("重试", null).setCancelable(false).create();
				normalDialog.show();
				try {
					Resources systemResources = normalDialog.getContext().getResources();
					int dividerID = systemResources.getIdentifier("android:id/titleDivider", null, null);
					Log.i("DEMOReload", String.valueOf(dividerID));
					View divider = normalDialog.findViewById(dividerID);
					if (divider != null) {
						divider.setBackgroundColor(Color.TRANSPARENT);
						divider.setVisibility(View.VISIBLE);
					}

					// This click listener, set after show(), replaces the builder's default one,
					// so a tap does not close the dialog; it closes only once a retry finds a
					// network.
					Button mPositiveButton = normalDialog.getButton(AlertDialog.BUTTON_POSITIVE);
					mPositiveButton.setTextColor(Color.rgb(40, 141, 254));
					mPositiveButton.setTextSize(16f);
					// 重试按钮不关闭对话框，重新检测网络
					mPositiveButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							checkNet();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {

			if (normalDialog != null) {
				normalDialog.dismiss();
				normalDialog = null;
			}

			// 第三步：设置切换账号的监听器（必须）
			GameUSDK.getInstance().setSwitchAccountListener(new GameUSwitchAccountListener() {

				@Override
				public void logoutSuccess() {
					// On logout, clears the login state, the web view cookies and the stored
					// token, empties the root view and logs in again. The cookie step is wrapped
					// so that a failure there still reaches goLogin.
					isLogin = false;
					try {
						//先释放之前的cookie，以免登录错误的令牌。
						CookieSyncManager.createInstance(GameActivity.this);
						CookieManager cookieManager = CookieManager.getInstance();
						cookieManager.removeAllCookie();
						ApplicationPrefUtils.setString(GameActivity.this, "63DATA", "token", "");
					} catch (Exception e) {
						e.printStackTrace();
					}
					rootView.removeAllViews();
					goLogin();
				}

				@Override
				public void logoutFail(int code, String errMsg) {
					LoggerU.e("game logoutFail! :" + errMsg);
				}
			});

			// 第四步: SDK和游戏本身初始化（必须）
			GameUSDK.getInstance().init(this, new GameUInitListener() {

				@Override
				public void initSuccess() {
					// 第五步: SDK初始化成功后调用login()方法登录（必须）
					LoggerU.i("initSuccess()");
					// The progress dialog is dismissed one second after init succeeds, while login
					// starts at once, with its own half-second delay.
					if (progressHUD != null) {
						Handler handler = new Handler(Looper.getMainLooper());
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								progressHUD.dismiss();
							}
						}, 1000);
					}
					goLogin();
				}

				@Override
				public void initFail(int code, String msg) {
					// After an init failure no login starts from here; the root view's tap handler
					// is the remaining way to reach goLogin.
					ToastUtil.toast(GameActivity.this, "init fail:" + msg);
				}
			});
		}
	}
	
	/**
	 * Posts the login call to the main thread half a second later. Each call posts its own login,
	 * so repeated taps can queue several.
	 */
	private void goLogin() { 
		LoggerU.i("start goLogin()");
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				GameUSDK.getInstance().login(GameActivity.this, new GameULoginListener() {

					@Override
					public void loginSuccess(GameUser user) {
						LoggerU.i("登入成功 \n uid:" + user.getUid());
						isLogin = true;
						GameUSDK.getInstance().setGameUser(user);

						// 第六步：（必须）
						String url = GameConfig.getGameInURL(getApplicationContext(), null);
						initWebView(url);
					}

					@Override
					public void loginFail(int code, String errMsg) {
						isLogin = false;
						ToastUtil.toast(GameActivity.this, errMsg);

					}
				});
			}
		}, 500);
	}

	/**
	 * Schedules the app's launch intent 50 ms ahead with a one-shot PendingIntent, then kills this
	 * process so the alarm starts a fresh one. If the alarm service is unavailable, nothing
	 * happens.
	 */
	public void restartApp() {
		Intent intent = getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
		PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(), 0,
				intent, PendingIntent.FLAG_ONE_SHOT);
		AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		if (mgr != null) {
			mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 50, restartIntent); // 50毫秒钟后重启
			Process.killProcess(Process.myPid());
		}
	}
	
	/**
	 * Alpha is 1.0 when opaque and 0.7 when transparent. The background colour is set in both
	 * cases, and the call also marks the page load as finished. Does nothing before the web view
	 * exists.
	 */
	public void updateAlpha(boolean bTransparent) {
		if (mWebView != null) {
			if (!bTransparent) {
				mWebView.setAlpha(1.0f);
			} else {
				mWebView.setAlpha(0.7f);
			}
			mWebView.setBackgroundColor(0x70000000);

			bLoadFinish = true;
		}
	}

	/**
	 * Passes the pay data and the hidden flag as extras named data and isHidden; an exception from
	 * starting the activity is printed, not thrown.
	 */
	public void startPayActivity(String data, boolean isHidden) {
		try {
			Bundle bundle = new Bundle();
			bundle.putString("data", data);
			bundle.putBoolean("isHidden", isHidden);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.setClass(getInstance(), PayActivity.class);
			getInstance().startActivity(intent);
		} catch (Exception e) { e.printStackTrace(); }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a back or home press asks the SDK to exit. Returning false
		// leaves the key unhandled here, and the process ends only if the SDK reports exitSuccess.
		if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) && event.getRepeatCount() == 0) {
			GameUSDK.getInstance().exit(GameActivity.this, new GameUExitListener() {
				@Override
				public void exitSuccess() {
					GameActivity.this.finish();
					System.exit(0);
				}
			});
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
    protected void onDestroy() {
        GameUSDK.getInstance().onDestroy();

		// The page is blanked, its history cleared and the view destroyed through the manager
		// before the field is dropped.
		if (mWebView != null) {
			GameWebViewManager.getInstance().loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			GameWebViewManager.getInstance().clearHistory();
			GameWebViewManager.getInstance().destroy();
			mWebView = null;
		}

        System.exit(0);
        Process.killProcess(Process.myPid());
		super.onDestroy();
    }
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

	        // 第七步：（必须）
	        GameUSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	        // Results reach the SDK first, then ActivityResultManager.
	        ActivityResultManager.getInstance().process(requestCode, resultCode, data);
    }
	
	/**
	 * Opens WebViewActivity with url and title extras plus any bundle extras, which can overwrite
	 * those two keys. A null activity or an empty url does nothing.
	 */
	public void sqLoadUrl(Activity activity, String url, String title, Bundle bundle) {
		if (activity != null && !TextUtils.isEmpty(url)) {
			Intent intent = new Intent(activity, WebViewActivity.class);

			intent.putExtra("url", url);
			intent.putExtra("title", title);

			if (bundle != null) {
				intent.putExtras(bundle);
			}

			activity.startActivity(intent);
		}
	}

	@Override
    protected void onRestart() {
        super.onRestart();
        GameUSDK.getInstance().onRestart();
    }
    
    @Override
	protected void onStart() {
		super.onStart();
        GameUSDK.getInstance().onStart();
	}
    
	@Override
	protected void onResume() {
		super.onResume();
		GameUSDK.getInstance().onResume();
		// Half a second after each resume the soft keyboard is closed; failures are printed.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					Logger.w("onResume() closeKeyboard");
					SDKUtil.closeKeyboard(GameActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 500);
	}

	@Override
	protected void onPause() {
		super.onPause();
		GameUSDK.getInstance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
        GameUSDK.getInstance().onStop();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        GameUSDK.getInstance().onNewIntent(intent);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		GameUSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	private Dialog progressHUD;

}
