/*
 * Reads a brand list response: a result object with a code, and data as a list of id/name pairs.
 * Nothing here sets values, so the classes only expose what was filled in.
 */
package com.zalvivik.ange.bean;

import java.util.List;

public class CarIBrandBean {

    private ResultBean result;
    private List<DataBean> data;

    public ResultBean getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class ResultBean {

        private String code;

        public String getCode() {
            return code;
        }
    }

    public static class DataBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
