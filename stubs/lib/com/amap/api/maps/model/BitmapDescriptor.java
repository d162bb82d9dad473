// Stand-in for the map SDK's marker icon (com.amap.api.maps.model.BitmapDescriptor), which is not
// used here: it keeps the drawable resource id.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
