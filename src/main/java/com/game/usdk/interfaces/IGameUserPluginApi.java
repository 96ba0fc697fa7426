/*
 * Lists what a platform must provide: user actions that answer through the listeners, and the game
 * screen's lifecycle events. Each action takes its listener directly, and several are answered by
 * plain return with no listener.
 */
package com.game.usdk.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.model.GameUGameData;

/**
 * What a platform offers for the user, and the game screen's lifecycle it is told of.
 */
public interface IGameUserPluginApi {

    /**
     * Lets callers check for a named method before calling it; which names are accepted is up to
     * each implementation.
     */
    boolean isSupportMethod(String method);

    void init(Context context, GameUInitListener initListener);

    void login(Context context, GameULoginListener loginListener);

    void logout(Context context, GameULogoutListener logoutListener);

    void reportData(GameUGameData gameData);

    void postGiftCode(String code);

    void exit(Context context, GameUExitListener exitListener);

    void queryAntiAddiction();

    void performFeature(int func, GameUGoPageListener goPageListener);

    void realNameRegister();

    /**
     * The older entry point, without the activity; onCreate(Activity, Bundle) carries both.
     */
    @Deprecated
    void onCreate(Bundle bundle);

    void onCreate(Activity activity, Bundle bundle);

    void onStart();

    void onPause();

    void onResume();

    void onNewIntent(Intent intent);

    void onStop();

    void onDestroy();

    void onRestart();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionResult(int requestCode, String[] permissions, int[] results);
}
