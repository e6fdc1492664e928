/*
 * Opens the named private preferences for JChat settings and keeps them in one static field.
 */
package com.caldador.bjevapp.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * JChat 的配置
 */
public class SharePreferenceManager {

    private static SharedPreferences sp;

    public static void init(Context context, String name) {
        // Every call replaces the shared handle, so the last name given wins.
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
