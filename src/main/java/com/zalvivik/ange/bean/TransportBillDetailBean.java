/*
 * Holds a decoded response with a result code and one bill record whose four values, amount and
 * status among them, are all strings filled only by reflection.
 */
package com.zalvivik.ange.bean;

public class TransportBillDetailBean {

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

        private String driver_bill_id;
        private String created_at;
        private String amount;
        /**
         * A string here, not an int, so compare it as text.
         */
        private String status;

        public String getDriver_bill_id() {
            return driver_bill_id;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getAmount() {
            return amount;
        }

        public String getStatus() {
            return status;
        }
    }
}
