// Stand-in for com.vcyber.afinal, which no registry serves: error logging.
package com.vcyber.afinal;

import android.util.Log;

public class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
