package com.lanrato.h5gamessdk;

import android.os.Bundle;

/**
 * What the SDK answers to the game: login, logout and pay results.
 */
public interface BaseGameSDKCallback {

    /**
     * A login answers uid, login_account and app_pst (the SDK's token); a logout or a pay answers no
     * data.
     */
    void onSuccess(Bundle data);

    /**
     * A closed login screen fails with code -1, meaning a cancel.
     */
    void onFailure(int code, String msg);
}
