/*
 * Sends one startup report to the server and records whether this is the first launch. init reads
 * the "IsFirst" preference, stores first-launch state and the activation time in UserInformation,
 * and then calls startGMTracker. After a one-second delay, startGMTracker posts a "startup"
 * request to the FIRST_REPORT_V2 URL and asks DataReportManager for the online-duration config.
 * The singleton keeps the Activity from its first getInstance call.
 */
package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.lanrato.h5gamessdk.model.HttpRequestEntity;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.branefen.baselibs.network.DataCallback;
import com.branefen.baselibs.network.DoRequestUtils;
import com.branefen.baselibs.network.model.RequestModel;
import com.branefen.baselibs.utils.ApplicationPrefUtils;
import com.branefen.baselibs.utils.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 启动统计上报
 */
public class SDKTrackerManager {


	private Activity mActivity;
	private static SDKTrackerManager instance;
	/**
	 * init replaces this with a new false flag. The compareAndSet below then lets only the first
	 * startGMTracker call after that schedule a request.
	 */
	private AtomicBoolean requestFlag;

	private SDKTrackerManager(Activity activity) {
		this.mActivity = activity;
	}

	/**
	 * The Activity is used only when the instance is created; later calls get the first Activity
	 * back.
	 */
	public static SDKTrackerManager getInstance(Activity mActivity) {
		if (instance == null) {
			instance = new SDKTrackerManager(mActivity);
		}
		return instance;
	}


	public void init() {
		requestFlag = new AtomicBoolean();
		boolean isFirst = ApplicationPrefUtils.getBoolean(mActivity,
				"IsFirst", true);
		if (isFirst) {
			UserInformation.getInstance().setData_is_first("1");
			ApplicationPrefUtils.setBoolean(mActivity, "IsFirst", false);
			// Stored once, on the first launch, as whole seconds; for example 5000 ms becomes "5".
			ApplicationPrefUtils.setString(mActivity, "first_launch_time", ""
					+ System.currentTimeMillis() / 1000);
		} else {
			UserInformation.getInstance().setData_is_first("0");
		}
		// On later launches the stored first-launch time is reused. The default "" applies if it
		// was never stored.
		UserInformation.getInstance().setData_activation_time(
				ApplicationPrefUtils.getString(mActivity, "first_launch_time",""));

		startGMTracker(1);
	}

	private void startGMTracker(final int times) {
		// Calls with times above 3 return without scheduling anything.
		if (times > 3) {
			return;
		}
		if(!requestFlag.compareAndSet(false, true))
		{
			return ;
		}
		// The no-argument Handler binds to the calling thread's Looper, so init must run on a
		// Looper thread such as the main thread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Bundle data = new Bundle();
				data.putString("ajax", "1");
				data.putString("callback", "1");
				DataCallback<JSONObject> callback = new DataCallback<JSONObject>() {

					@Override
					public void callbackSuccess(JSONObject paramObject) {

					}

					@Override
					public void callbackError(String paramString) {
						Logger.e("active error:" + paramString);
					}
				};
				HttpRequestEntity requestEntity = new HttpRequestEntity(data,
						true);
				requestEntity.put("ACTION", "startup");
				DoRequestUtils.doRequest(mActivity, callback, new RequestModel(
						UrlManager.getInstance().getUrlByName(
								"FIRST_REPORT_V2"), mActivity, requestEntity,
						false));

				// 获取游戏在线时长配置
				DataReportManager.getInstance().getFrequencyOnline(mActivity);
			}
		}, 1000);
	}
}
