/*
 * Prepares process-wide services at startup. After the SDK application's own setup, it starts
 * initializing the X5 web core, with a callback that only logs the result. It then picks the
 * channel configuration from assets and initializes the channel manager with it.
 */
package com.branefen.h5;

import com.game.module.channel.ChannelGameConfig;
import com.game.module.channel.ChannelManager;
import com.branefen.baselibs.utils.Logger;
import com.game.usdk.GameUSDKApplication;
import com.tencent.smtt.sdk.QbSdk;

public class GameApplication extends GameUSDKApplication {
	@Override
	public void onCreate() {
		super.onCreate();

		QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
			@Override
			public void onViewInitFinished(boolean isX5Core) {
				// x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
				Logger.i("X5 onViewInitFinished is "+ isX5Core);
			}

			@Override
			public void onCoreInitFinished() {
				Logger.i("onCoreInitFinished");
			}
		};
		// x5内核初始化接口
		QbSdk.initX5Environment(getApplicationContext(), cb);

		ChannelGameConfig gameConfig = new ChannelGameConfig.Builder()
				.sdkVersion("1.0.0")
				.configName("channel.cfg").build();

		// Channel is selected before init.
		ChannelManager.getInstance(this).select(ChannelManager.CHANNEL_MODE_FROM_ASSETS).init(gameConfig);
	}

}
