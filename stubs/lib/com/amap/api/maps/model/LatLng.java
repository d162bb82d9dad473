// Stand-in for the map SDK's coordinate (com.amap.api.maps.model.LatLng), which is not used here.
package com.amap.api.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
