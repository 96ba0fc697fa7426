// Stand-in for the ShanYan one-key login SDK (outside code not available here): the pre-fetch
// result (1022 on success).
package com.chuanglan.shanyan_sdk.listener;

public interface ShanyanPreInitiaListener {
    void getPreInitiaStatus(int code, String result);
}
