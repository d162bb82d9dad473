package com.zalvivik.ange.utils;

public class InputUtils {

    /**
     * A password of 6-20 letters and digits that has at least one of each.
     */
    public static boolean isLetterDigit(String str) {
        return str != null && str.matches("^(?=.*[0-9])(?=.*[a-zA-Z])[0-9a-zA-Z]{6,20}$");
    }
}
