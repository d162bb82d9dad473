// Stand-in for the map SDK's marker options (com.amap.api.maps.model.MarkerOptions), which is not
// used here.
package com.amap.api.maps.model;

public class MarkerOptions {
    BitmapDescriptor icon;

    /** Accepted; this stand-in draws no markers. */
    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
