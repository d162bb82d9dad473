// Stand-in for the location SDK's fix (com.amap.api.location.AMapLocation), which is not used
// here. Error code 0 means a fix; the place names come from the platform's Geocoder, when it has
// them.
package com.amap.api.location;

import android.location.Address;

public class AMapLocation {
    private final int errorCode;
    private final String errorInfo;
    private double latitude;
    private double longitude;
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";
    private String description = "";

    AMapLocation(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    AMapLocation(double latitude, double longitude, Address address) {
        this(0, "success");
        this.latitude = latitude;
        this.longitude = longitude;
        if (address != null) {
            province = text(address.getAdminArea());
            city = text(address.getLocality());
            district = text(address.getSubLocality());
            street = text(address.getThoroughfare());
            description = text(address.getAddressLine(0));
        }
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getDescription() {
        return description;
    }

    /** No region codes are known without the provider's service. */
    public String getCityCode() {
        return "";
    }

    public String getAdCode() {
        return "";
    }
}
