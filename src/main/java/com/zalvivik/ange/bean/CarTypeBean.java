/*
 * Reads a vehicle type list: result.code gives the call's outcome, and data holds name/code pairs.
 * Each display name and its code travel together in one item.
 */
package com.zalvivik.ange.bean;

import java.util.List;

public class CarTypeBean {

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

        private String name;
        private String code;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }
}
