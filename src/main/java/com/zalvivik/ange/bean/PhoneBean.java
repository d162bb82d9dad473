/*
 * Reads a response holding result.code and a single phone string in data. Both are read-only here,
 * and data reads null if never assigned.
 */
package com.zalvivik.ange.bean;

public class PhoneBean {

    private ResultBean result;
    private DataBean data;

    public ResultBean getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class ResultBean {

        private String code;

        public String getCode() {
            return code;
        }
    }

    public static class DataBean {

        private String phone;

        public String getPhone() {
            return phone;
        }
    }
}
