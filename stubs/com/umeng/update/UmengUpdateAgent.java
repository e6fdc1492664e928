// Stand-in for Umeng update (com.umeng.update), a vendor's app-update service that is not rebuilt here:
// it finds no newer version.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
    }

    public static void update(Context context) {
    }
}
