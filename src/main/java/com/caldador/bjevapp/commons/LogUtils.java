package com.caldador.bjevapp.commons;

import android.util.Log;

/**
 * 日志: SetLogType sets the lowest level written, 0 for all (Log.VERBOSE and up); a larger one such as
 * Log.WARN leaves out the levels below it.
 */
public class LogUtils {

    private static int sLogType = 0;

    public static void SetLogType(int logType) {
        sLogType = logType;
    }

    public static void i(String tag, String msg) {
        if (sLogType <= Log.INFO) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (sLogType <= Log.WARN) {
            Log.w(tag, String.valueOf(msg));
        }
    }
}
