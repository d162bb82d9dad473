/*
 * Holds a decoded reply with a result code and a data part of version, message and down_url
 * strings, filled only by reflection.
 */
package com.zalvivik.ange.bean;

public class VersionBean {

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

        /**
         * Text, so comparing versions needs parsing: as strings, "10" sorts before "9".
         */
        private String version;
        private String message;
        private String down_url;

        public String getVersion() {
            return version;
        }

        public String getMessage() {
            return message;
        }

        public String getDown_url() {
            return down_url;
        }
    }
}
