// Stand-in for the ShanYan one-key login SDK (outside code not available here): the login result
// (code 1000 with the token, else an error code and message).
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getPhoneCode(int code, String result);
}
