// Stand-in for the ByteDance utility library (outside code not available here): the log level
// switch (the stand-in's own logging does not depend on it).
package com.bytedance.common.utility;

public class Logger {

    public static void setLogLevel(int level) {
    }
}
