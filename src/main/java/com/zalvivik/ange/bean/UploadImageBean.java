/*
 * Holds a decoded upload reply with a result code and message, and a data part holding one url
 * string; values arrive only by reflection.
 */
package com.zalvivik.ange.bean;

public class UploadImageBean {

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
        private String message;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class DataBean {

        /**
         * Read it only after checking getData for null.
         */
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
