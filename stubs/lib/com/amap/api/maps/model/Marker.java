// Stand-in for the map SDK's marker (com.amap.api.maps.model.Marker), which is not used here: it
// keeps what is set on it so that it can be read back.
package com.amap.api.maps.model;

public class Marker {
    private final BitmapDescriptor icon;
    private LatLng position;
    private String title;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        icon = options.icon;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
