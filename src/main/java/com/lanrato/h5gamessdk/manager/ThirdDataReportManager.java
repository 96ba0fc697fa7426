/*
 * Picks at most one third-party event reporter from the ad config and forwards lifecycle and game
 * events to it. init(Application) must run first. It parses the referer and the SDK_IS_JRTT,
 * SDK_JRTT_APPID and SDK_JRTT_APPNAME properties, and creates the UC reporter when that type is
 * configured. init(Activity) later creates the JRTT reporter if that type was configured. Both
 * pass app id, name and referer to the reporter's init. The report methods do nothing while no
 * reporter exists, and they catch exceptions thrown by the reporter.
 */
package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrato.h5gamessdk.IGameSDK;
import com.lanrato.h5gamessdk.manager.reporter.BaseDataReporter;
import com.lanrato.h5gamessdk.manager.reporter.IDataReporter;
import com.lanrato.h5gamessdk.manager.reporter.JRTTReporter;
import com.lanrato.h5gamessdk.manager.reporter.UCGISMReporter;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.branefen.baselibs.utils.Logger;

import java.util.HashMap;
import java.util.Properties;

public class ThirdDataReportManager {

	public static final String TAG = "ThirdDataReporter";
	private static ThirdDataReportManager instance = null;
	private String referer;
	/**
	 * Stays 0 when the referer is empty or parsing fails, so neither init creates a reporter.
	 */
	private int reporterType = 0;// 0：无作用，1：今日头条，2：UCGISM
	private BaseDataReporter reporter = null;
	private Context context;
	/**
	 * Stays -1 until a digits-only SDK_JRTT_APPID parses; in that case realInit sends "-1".
	 */
	private int appId = -1;
	private String appName;

	private ThirdDataReportManager(Context context) {
		super();
		setContext(context);
	}

	/**
	 * The context is used only when the instance is created.
	 */
	public static ThirdDataReportManager getInstance(Context context) {
		if (instance == null) {
			instance = new ThirdDataReportManager(context);
		}
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
		// Also written to the static BaseDataReporter.context, which is shared by all reporter
		// instances.
		BaseDataReporter.context = context;
	}

	private void parseDataReportConfig() {

		referer = UserInformation.getInstance().getData_referer();
		// Returns before reading any properties, so reporterType, appId and appName keep their
		// earlier values.
		if (TextUtils.isEmpty(referer)) {
			Logger.printErrorLog(TAG, "parseDataReportConfig(), referer为空，忽略数据上报");
			return;
		}
		try {
			Properties prop = UserInformation.getInstance()
					.getAdConfigProperties();
			if (prop != null) {
				// A non-numeric value throws NumberFormatException, and the catch below resets
				// reporterType to 0.
				reporterType = Integer.parseInt(prop.getProperty(
						"SDK_IS_JRTT", "0"));
				String jrttAppId = prop.getProperty("SDK_JRTT_APPID", "");
				appName = prop.getProperty("SDK_JRTT_APPNAME", "");
				// The digits check filters out non-numeric ids. A digit string too long for int
				// still throws in parseInt, and that also resets reporterType to 0.
				if (!TextUtils.isEmpty(jrttAppId)
						&& TextUtils.isDigitsOnly(jrttAppId)) {
					appId = Integer.parseInt(jrttAppId);
				}
				Logger.printLog(TAG, "第三方数据上报，reporterType："
						+ reporterType + " ,appId：" + appId
						+ ",appName:" + appName + ",referer:"
						+ referer);
			}
		} catch (Exception e) {
			reporterType = 0;
			e.printStackTrace();
		}
	}

	public void init(Activity activity) {
		if (activity == null) {
			return;
		}
		// Depends on reporterType having been set by init(Application); before that it is 0 and
		// this does nothing.
		if (reporterType == IDataReporter.REPORTER_JRTT) {// 配置为头条数据上报
			// The reporter is created once. Repeated calls reuse it but run realInit again.
			if (reporter == null) {
				reporter = new JRTTReporter(activity);
			}
			realInit(activity);
		}

	}

	public void init(Application application) {
		parseDataReportConfig();
		if (reporterType == IDataReporter.REPORTER_UC) {// 配置为UCGISM数据上报
			if (reporter == null) {
				reporter = new UCGISMReporter(application);
			}
			realInit(application);
		}

	}

	// 初始化第三方SDK
	private void realInit(Context context) {
		if (reporter != null) {
			try {
				HashMap<String, Object> params = new HashMap<String, Object>();
				// The "" + concatenation turns a null appName or referer into "null" and an unset
				// appId into "-1".
				params.put("app_id", "" + appId);
				params.put("app_name", "" + appName);
				params.put("app_channel", "" + referer);
				reporter.init(context, params);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public void onResume() {
		if (reporter != null) {
			reporter.onResume();
		}
	}

	public void onPause() {
		if (reporter != null) {
			reporter.onPause();
		}
	}

	public void setUniqueUid(String uniqueUid) {
		if (reporter != null) {
			reporter.setUniqueUid(uniqueUid);
		}
	}

	public void reportRegister(int account_type) {
		Logger.printLog(TAG, "reportRegister:" + account_type);
		if (reporter != null) {
			try {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("account_type", account_type);
				reporter.reportRegEvent(params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public void reportGameData(int data_type,Bundle role_info){
		if(reporter!=null){
			try {
				HashMap<String,Object> params = new HashMap<>();
				params.put("data_type", data_type);
				params.put("role_info", role_info);
				// 1002：创建角色，1004：角色更新
				if(data_type==IGameSDK.DATA_TYPE_CREATE_ROLE){
					reporter.reportRoleCreateEvent(params);
				}else if(data_type==IGameSDK.DATA_TYPE_ROLE_UPDATE){
					reporter.reportRoleUpdateEvent(params);
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}
	/**
	 * Returns true only if a reporter exists and reportPayEvent returns normally. Any exception,
	 * including one thrown while reading the login account, gives false.
	 */
	public boolean reportPurchase(String moneyAmount) {
		if (reporter != null) {
			try {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("money", moneyAmount);
				params.put("login_account",
						UserInformation.getInstance().getmUser()
								.getLogin_account());
				reporter.reportPayEvent(params);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public void reportExit() {
		if (reporter != null) {
			try {
				reporter.onExitApp();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
