// Stand-in for ShareSDK (cn.sharesdk), a vendor's sharing service that is not rebuilt here: the app
// shares through the system's share chooser, so there is nothing to start or stop.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }
}
