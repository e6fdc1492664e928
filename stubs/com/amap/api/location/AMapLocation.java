// Stand-in for AMap location (com.amap.api.location), a vendor's location service: a fix with its city,
// or an error code other than 0.
package com.amap.api.location;

public class AMapLocation {

    private final int errorCode;
    private final String city;

    public AMapLocation(int errorCode, String city) {
        this.errorCode = errorCode;
        this.city = city;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCity() {
        return city;
    }
}
