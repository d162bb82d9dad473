// Stand-in for the location SDK's listener (com.amap.api.location.AMapLocationListener), which is
// not used here.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
