/*
 * Reads the app's version name from the package manager.
 */
package com.caldador.bjevapp.commons;

import android.content.Context;
import android.content.pm.PackageManager;

public class AndroidBaseUtils {

    /** 版本号: the versionName of the manifest. */
    public static String getAppVersion(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
}
