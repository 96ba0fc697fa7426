// Stand-in for the ShanYan one-key login SDK (outside code not available here): the init result
// (1022 on success).
package com.chuanglan.shanyan_sdk.listener;

public interface ShanyanInitListener {
    void getInitStatus(int code, String result);
}
