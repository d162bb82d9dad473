/*
 * Gson target whose data is a JSON array of strings.
 */
package com.zalvivik.ange.bean;

import java.util.List;

public class BannerBean {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
