/*
 * A reply read only for its result part: the server's code and message, both kept as strings.
 */
package com.zalvivik.ange.bean;

public class MyResultBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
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
}
