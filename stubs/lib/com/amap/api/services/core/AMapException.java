// Stand-in for the search SDK's error type (com.amap.api.services.core.AMapException), which is not
// used here.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
}
