// Stand-in for the search SDK's address tip (com.amap.api.services.help.Tip), which is not used
// here. Parcelable, as the app passes it in an Intent.
package com.amap.api.services.help;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

public class Tip implements Parcelable {
    private final String address;
    private final String adcode;
    private final LatLonPoint point;

    Tip(String address, String adcode, LatLonPoint point) {
        this.address = address;
        this.adcode = adcode;
        this.point = point;
    }

    /**
     * This returns district, street address and name joined into one string, as Inputtips builds
     * it, while the SDK's Tip keeps them apart behind getDistrict and getName.
     */
    public String getAddress() {
        return address;
    }

    public String getAdcode() {
        return adcode;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(adcode);
        dest.writeDouble(point.getLatitude());
        dest.writeDouble(point.getLongitude());
    }

    public static final Creator<Tip> CREATOR = new Creator<Tip>() {
        @Override
        public Tip createFromParcel(Parcel in) {
            return new Tip(in.readString(), in.readString(), new LatLonPoint(in.readDouble(), in.readDouble()));
        }

        @Override
        public Tip[] newArray(int size) {
            return new Tip[size];
        }
    };
}
