// Stand-in for the Umeng push SDK (outside code not available here): the register callback.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
