package com.zalvivik.ange.utils;

import android.os.Environment;

/**
 * App-wide values shared between screens.
 */
public class Const {
    // 0 = trading side (TOKEN2), 1 = driver side (TOKEN); SelectIdentityActivity sets it
    public static int IdentityType = 1;

    // Push device id sent with bind_device
    public static String DeviceId = "";
    public static String MSG_TOKEN;

    public static String PHONE = "";
    public static String Driver_Id = "";
    // Driver review state; 1 = submitted and waiting for review
    public static int Auth_Status = -1;

    // Folder for camera pictures
    public static String IMG_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ange/image/";

    // Last location fix
    public static String City = "";
    public static String CityCode = "";
    public static String Province = "";
    public static double Lat;
    public static double Lng;

    // Keys for the freight location SDK (LocationOpenApi.init)
    public static String INFO_APP_ID = "YOUR_INFO_APP_ID";
    public static String INFO_APP_SECRECTY = "YOUR_INFO_APP_SECRECTY";
    public static String INFO_APP_SENDCODE = "YOUR_INFO_APP_SENDCODE";
    public static String INFO_MODE = "YOUR_INFO_MODE";
}
