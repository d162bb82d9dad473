package com.zalvivik.ange.utils;

public class TimeUtils {

    /**
     * An order time "HH:mm:ss" shown as "HH:mm". "00:00:00" stands for "before the end of the
     * day" and is shown as "24:00前", as AgreementActivity writes and reads it.
     */
    public static String formatTime(String time) {
        if (time == null) {
            return "";
        }
        if (time.equals("00:00:00")) {
            return "24:00前";
        }
        return time.length() > 5 ? time.substring(0, 5) : time;
    }
}
