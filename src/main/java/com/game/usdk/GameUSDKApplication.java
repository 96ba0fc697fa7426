package com.game.usdk;

import android.app.Application;

import com.lanrato.gamessdk.modules.third.OAIDManager;
import com.lanrato.h5gamessdk.Constant;
import com.lanrato.h5gamessdk.ResConstant;
import com.lanrato.h5gamessdk.manager.SDKAppManager;

/**
 * The game's Application base: starts the platform's SDK once for the process.
 */
public class GameUSDKApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SDKAppManager.getInstance().init(this, SDKAppManager.SDK_TYPE_37, Constant.class, ResConstant.class);
        OAIDManager.getInstance(this).init(this);
    }
}
