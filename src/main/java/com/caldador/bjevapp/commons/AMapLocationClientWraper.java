/*
 * Wraps the AMap location client. init creates the client, attaches the listener and starts
 * locating. start and stop resume and pause it, and they need init to have run first. Each
 * successful fix overwrites the saved city.
 */
package com.caldador.bjevapp.commons;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.caldador.bjevapp.R;

/**
 * 定位: on a fix, saves the city, without 市 ("北京市" gives "北京"), under city_name_key; the weather
 * and limited-number requests read it.
 */
public class AMapLocationClientWraper {

    private AMapLocationClient mLocationClient;

    public void init(final Context context) {
        mLocationClient = new AMapLocationClient(context);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // AMap reports a good fix with error code 0. A fix without a city is logged rather
                // than saved, so the last saved city stays.
                if (location.getErrorCode() == 0 && location.getCity() != null) {
                    // The "$" anchor removes only a trailing 市.
                    String city = location.getCity().replaceAll("市$", "");
                    SharePreferencesUtils.writeStrConfig(context.getString(R.string.city_name_key), city, context);
                } else {
                    LogUtils.w("AMapLocation", "no location, error " + location.getErrorCode());
                }
            }
        });
        mLocationClient.startLocation();
    }

    public void start() {
        mLocationClient.startLocation();
    }

    public void stop() {
        mLocationClient.stopLocation();
    }
}
