/*
 * Holds a decoded upload reply: a result part with code and message, and a data part with img,
 * name and id_number strings, all filled only by reflection.
 */
package com.zalvivik.ange.bean;

public class UploadIdCardBean {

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

        private String img;
        private String name;
        /**
         * Kept as text, so leading zeros and letters are preserved.
         */
        private String id_number;

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getId_number() {
            return id_number;
        }
    }
}
