// Stand-in for JPush (cn.jpush.android), a vendor's push cloud service that is not rebuilt here: the
// broadcast actions and extras the app's receiver reads (the manifest uses the same action strings);
// with no push service, onResume and onPause have nothing to report.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.api.REGISTRATION_ID";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.api.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.api.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.api.NOTIFICATION_OPENED";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.api.NOTIFICATION_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.api.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.api.EXTRA";

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
