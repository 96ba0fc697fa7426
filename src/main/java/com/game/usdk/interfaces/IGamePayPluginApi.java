package com.game.usdk.interfaces;

import android.content.Context;

import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.model.GameUOrder;

/**
 * What a platform offers for paying.
 */
public interface IGamePayPluginApi {

    /**
     * GameUSDK passes its Activity as the context, and the result goes to payListener.
     */
    void pay(Context context, GameUOrder payOrder, GameUPayListener payListener);
}
