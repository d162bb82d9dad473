package com.zalvivik.ange.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.zalvivik.ange.R;
import com.zalvivik.ange.view.LoadingDialog;

import java.util.Locale;

public class Tools {

    private static LoadingDialog progressDialog;
    private static long lastClickTime;

    public static void showInfo(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows one loading dialog at a time; a new call replaces the one still showing.
     */
    public static void showProgressDialog(Context context, String msg) {
        closeProgressDialog();
        progressDialog = new LoadingDialog(context, R.layout.dialog_loading, msg);
        progressDialog.show();
    }

    public static void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * True for null, empty or blank text.
     */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * True when the previous call was less than a second ago.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * The app's versionName, or "" when it cannot be read.
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 13812345678 -> 138****5678. Shorter text is returned as it is.
     */
    public static String hidePhone(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * Distance in km ("12.34") from the last location fix (Const.Lat/Lng) to the point, or null
     * when there is no fix yet or the point is not a number.
     */
    public static String calcDistance(String lat, String lon) {
        if (Const.Lat == 0 && Const.Lng == 0) {
            return null;
        }
        return calcDistance2(Const.Lat + "", Const.Lng + "", lat, lon);
    }

    /**
     * Distance in km ("12.34") between two points, or null when one of them is not a number.
     */
    public static String calcDistance2(String lat1, String lon1, String lat2, String lon2) {
        double a1, b1, a2, b2;
        try {
            a1 = Math.toRadians(Double.parseDouble(lat1));
            b1 = Math.toRadians(Double.parseDouble(lon1));
            a2 = Math.toRadians(Double.parseDouble(lat2));
            b2 = Math.toRadians(Double.parseDouble(lon2));
        } catch (Exception e) {
            return null;
        }
        double h = Math.pow(Math.sin((a2 - a1) / 2), 2) + Math.cos(a1) * Math.cos(a2) * Math.pow(Math.sin((b2 - b1) / 2), 2);
        double km = 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(h)));
        return String.format(Locale.US, "%.2f", km);
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Driving route in the Gaode map app from the start point to the end point.
     */
    public static void goToGaodeMap(Activity activity, String slat, String slon, String sname, String dlat, String dlon, String dname) {
        if (!isInstalled(activity, "com.autonavi.minimap")) {
            showInfo(activity, "请先安装高德地图客户端");
            return;
        }
        String uri = "amapuri://route/plan/?sourceApplication=" + activity.getPackageName()
                + "&slat=" + slat + "&slon=" + slon + "&sname=" + Uri.encode(sname)
                + "&dlat=" + dlat + "&dlon=" + dlon + "&dname=" + Uri.encode(dname)
                + "&dev=0&t=0";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage("com.autonavi.minimap");
        activity.startActivity(intent);
    }

    /**
     * Driving route in the Baidu map app; the points are in the app's map coordinates (gcj02).
     */
    public static void goToBaiduMap(Activity activity, String slat, String slon, String sname, String dlat, String dlon, String dname) {
        if (!isInstalled(activity, "com.baidu.BaiduMap")) {
            showInfo(activity, "请先安装百度地图客户端");
            return;
        }
        String uri = "baidumap://map/direction?origin=" + Uri.encode("latlng:" + slat + "," + slon + "|name:" + sname)
                + "&destination=" + Uri.encode("latlng:" + dlat + "," + dlon + "|name:" + dname)
                + "&coord_type=gcj02&mode=driving&src=" + activity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage("com.baidu.BaiduMap");
        activity.startActivity(intent);
    }
}
