/*
 * Reads and writes strings in one private preferences file named bjev_config.
 */
package com.caldador.bjevapp.commons;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置: the app's saved strings.
 */
public class SharePreferencesUtils {

    private static final String CONFIG_NAME = "bjev_config";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
    }

    public static String readStrConfig(String key, Context context, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static String readStrConfig(String key, Context context) {
        // A key that was never written reads as an empty string.
        return readStrConfig(key, context, "");
    }

    public static void writeStrConfig(String key, String value, Context context) {
        // commit writes before returning, so a read straight after sees the new value.
        prefs(context).edit().putString(key, value).commit();
    }
}
