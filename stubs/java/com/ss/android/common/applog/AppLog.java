// Stand-in for the ByteDance app log SDK (outside code not available here): the debug switch (the
// stand-in always logs).
package com.ss.android.common.applog;

public class AppLog {

    public static void setDebug(boolean debug) {
    }
}
