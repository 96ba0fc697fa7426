/*
 * Holds process-wide SDK state (the Application, a current Context and the SDK type) and starts
 * the other managers. init must run first. It stores the Application and type, passes the
 * URL-constants class name to UrlManager and the resource-constants class name to this object,
 * then initializes UserInformation and the push, analytics, ad-report, third-login and
 * third-party-report managers in that order. Later, getResName reads a static field of the
 * resource class by reflection and returns "" when the lookup cannot be done.
 */
package com.lanrato.h5gamessdk.manager;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanrato.gamessdk.modules.login.ThirdLoginManager;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.branefen.baselibs.utils.Logger;

import java.lang.reflect.Field;

public class SDKAppManager {

	private Context context;
	private static SDKAppManager instance;
	private Application application;

	public static final int SDK_TYPE_63 = 1063;
	public static final int SDK_TYPE_37 = 1037;
	/**
	 * Defaults to SDK_TYPE_37, so is37SDK returns true until init stores another type.
	 */
	private int currentSDKType = SDK_TYPE_37;

	// 资源常量类的全名
	private String mResClazzName;
	/**
	 * Loaded from mResClazzName on the first lookup and reused after that, so setResClazzName only
	 * matters before the first getResName call.
	 */
	private Class<?> mClazz;

	private SDKAppManager() {

	}

	/**
	 * The second null check inside the class lock means two threads racing on the first call still
	 * share one instance.
	 */
	public static SDKAppManager getInstance() {
		if (instance == null) {
			synchronized (SDKAppManager.class) {
				if (null == instance) {
					instance = new SDKAppManager();

				}
			}
		}
		return instance;

	}

	public Context getContext() {
		return context;
	}

	/**
	 * UrlManager.startDialogWebView casts this value to Activity and uses it as the dialog owner.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	public Application getApplication() {
		return application;
	}

	public boolean is37SDK() {
		return currentSDKType == SDK_TYPE_37;
	}
	
	/**
	 * 初始化SDK上下文Application
	 * @param application
	 * @param sdkType
	 * @param urlConstantClass
	 * @param resContentClass
	 */
	public void init(Application application, int sdkType, Class urlConstantClass , Class resContentClass) {
		this.application = application;
		this.currentSDKType = sdkType;
		// Only the class names are kept; each lookup loads the class again by name through
		// Class.forName.
		UrlManager.getInstance().setUrlClazzName(urlConstantClass.getName());
		getInstance().setResClazzName(resContentClass.getName());
		// Runs before the managers below, several of which read the referer from UserInformation
		// in their init.
		UserInformation.getInstance().initCellPhoneInfo(application);
		UmengPushManager.getInstance().init(application);
		UmengAnalysisManager.getInstance().init(application);
		GDTReportManager.getInstance().init(application);
		ThirdLoginManager.getInstance().init(application);
		// The null context only takes effect if this call creates the instance. The Application
		// overload parses the report config and may create the UC reporter.
		ThirdDataReportManager.getInstance(null).init(application);
	}


	public void setResClazzName(String clazzPackageName) {
		mResClazzName = clazzPackageName;
	}

	public String getResName(String field) {
		return getResName(mResClazzName, field);
	}

	/**
	 * Returns String.valueOf of the static field's value, so a field holding 42 yields "42". If
	 * the class name or field is empty, nothing is looked up. A missing class or field, or a
	 * non-static field, is caught and logged, and "" is returned.
	 */
	private String getResName(String clazzPackageName, String field) {
		String urlValue = "";
		if (!TextUtils.isEmpty(clazzPackageName)
				&& !TextUtils.isEmpty(field)) {
			try {
				if (mClazz == null) {
					mClazz = Class.forName(clazzPackageName);
				}
				Field urlField = mClazz.getDeclaredField(field.trim());
				Object obj = urlField.get(null);
				urlValue = String.valueOf(obj);
			} catch (Exception e) {
				Log.e(Logger.TAG, "getResValue fail, fieldName:" + field);
			}
		}
		return urlValue;
	}
}
