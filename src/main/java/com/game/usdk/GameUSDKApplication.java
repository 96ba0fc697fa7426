package com.game.usdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.game.usdk.platform.H5SDKPlatform;
import com.lanrato.gamessdk.modules.third.OAIDManager;
import com.lanrato.h5gamessdk.Constant;
import com.lanrato.h5gamessdk.ResConstant;
import com.lanrato.h5gamessdk.manager.SDKAppManager;

/**
 * The game's Application base: starts the platform's SDK once for the process, when its first
 * activity is created, so after the game's Application has selected the channel that the SDK's
 * reporters read.
 */
public class GameUSDKApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new H5SDKPlatform.ActivityWatch() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Unregistered first, so this runs only for the first activity created in the
                // process.
                unregisterActivityLifecycleCallbacks(this);
                // If the SDK already has an application, it is not started a second time.
                if (SDKAppManager.getInstance().getApplication() == null) {
                    SDKAppManager.getInstance().init(GameUSDKApplication.this, SDKAppManager.SDK_TYPE_37, Constant.class, ResConstant.class);
                    OAIDManager.getInstance(GameUSDKApplication.this).init(GameUSDKApplication.this);
                }
            }
        });
    }
}
