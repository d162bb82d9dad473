// Stand-in for the map SDK's icon factory (com.amap.api.maps.model.BitmapDescriptorFactory), which
// is not used here.
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
