// Stand-in for AMap location (com.amap.api.location), a vendor's location service that is not rebuilt
// here: it reports the platform's last known location with its city from Geocoder, or error 12 when
// there is none.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class AMapLocationClient {

    private final Context context;
    private AMapLocationListener listener;
    private volatile boolean started;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Each call reports one fix and then nothing more; AMap's client by default keeps locating at
     * an interval until stopLocation.
     */
    public void startLocation() {
        started = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AMapLocation fix = locate();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (started && listener != null) {
                            listener.onLocationChanged(fix);
                        }
                    }
                });
            }
        }).start();
    }

    public void stopLocation() {
        started = false;
    }

    private AMapLocation locate() {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : lm.getProviders(false)) {
                Location last = lm.getLastKnownLocation(provider);
                if (last != null) {
                    List<Address> found = new Geocoder(context, Locale.CHINA)
                            .getFromLocation(last.getLatitude(), last.getLongitude(), 1);
                    if (found != null && !found.isEmpty() && found.get(0).getLocality() != null) {
                        return new AMapLocation(0, found.get(0).getLocality());
                    }
                }
            }
        } catch (Exception e) {
            // no permission or no geocoder: reported as no fix
        }
        return new AMapLocation(12, null);
    }
}
