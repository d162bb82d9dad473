/*
 * Reply to a login by SMS code. result holds the server's code and message, both as strings. data
 * holds the session token and two account flags.
 */
package com.zalvivik.ange.bean;

public class LoginByCodeBean {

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

    /**
     * The field names follow the reply's snake_case keys. driver_status and is_set_password stay
     * as the server's raw ints, and no meaning is given to them here.
     */
    public static class DataBean {

        private String access_token;
        private int driver_status;
        private int is_set_password;

        public String getAccess_token() {
            return access_token;
        }

        public int getDriver_status() {
            return driver_status;
        }

        public int getIs_set_password() {
            return is_set_password;
        }
    }
}
