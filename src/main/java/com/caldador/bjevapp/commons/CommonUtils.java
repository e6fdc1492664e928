package com.caldador.bjevapp.commons;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

public class CommonUtils {

    /** The clientinfo header: system, its version, the device model and the app's version. */
    public static String getClientInfo(Context context) {
        String appVersion;
        try {
            appVersion = AndroidBaseUtils.getAppVersion(context);
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = "";
        }
        return "Android;" + Build.VERSION.RELEASE + ";" + Build.MODEL + ";" + appVersion;
    }

    /** 分享: offers the text, the page and the picture's address through the system's share chooser. */
    public static void showShare(View v, String title, String text, String imgURL, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text + " " + url + "\n" + imgURL);
        v.getContext().startActivity(Intent.createChooser(intent, title));
    }
}
