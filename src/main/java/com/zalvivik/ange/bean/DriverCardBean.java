/*
 * Carries a driver card record: result gives a code and message, and data gives the card number
 * with its start and end dates as text.
 */
package com.zalvivik.ange.bean;

public class DriverCardBean {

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

        private String driver_number;
        /**
         * Both dates are plain strings, so comparing or formatting them needs parsing in whatever
         * format the response uses.
         */
        private String driver_card_start_at;
        private String driver_card_end_at;

        public String getDriver_number() {
            return driver_number;
        }

        public String getDriver_card_start_at() {
            return driver_card_start_at;
        }

        public String getDriver_card_end_at() {
            return driver_card_end_at;
        }
    }
}
