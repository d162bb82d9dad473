/*
 * Holds a decoded upload reply: a result part with code and message, and a data part with
 * driver_id and msg, all strings filled only by reflection.
 */
package com.zalvivik.ange.bean;

public class UploadCarInfoBean {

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
        /**
         * message here and msg in the data part are separate fields, and either may be null.
         */
        private String message;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class DataBean {

        private String driver_id;
        private String msg;

        public String getDriver_id() {
            return driver_id;
        }

        public String getMsg() {
            return msg;
        }
    }
}
