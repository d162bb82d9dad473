/*
 * Gson target for one page of orders: result gives a code and a message, data a list of order
 * summaries, and meta a last_page number. Every order field is a String except evaluate, which is
 * an int, so the two kinds are read differently from the JSON.
 */
package com.zalvivik.ange.bean;

import java.util.List;

public class BillBean {

    private ResultBean result;
    /**
     * An empty array gives an empty list; a missing data key gives null.
     */
    private List<DataBean> data;
    private MetaBean meta;

    public ResultBean getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public MetaBean getMeta() {
        return meta;
    }

    public static class ResultBean {

        private String code;
        /**
         * Read alongside the code; null if the key is absent.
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

        private String order_id;
        private String transport_order_id;
        private String status;
        private String cancel_status;
        private String cancel_at;
        private String start_division;
        private String end_division;
        private String start_code;
        private String end_code;
        private String start_date;
        private String start_time;
        private String end_date;
        private String end_time;
        private String driver_confirm;
        private String send_user_confirm;
        private String send_user_phone;
        /**
         * An int, unlike the fields around it. A missing key gives 0, a quoted number such as "1"
         * is still read as 1, and non-numeric text makes Gson throw a JsonSyntaxException.
         */
        private int evaluate;
        private String admin_desc;

        public String getOrder_id() {
            return order_id;
        }

        public String getTransport_order_id() {
            return transport_order_id;
        }

        public String getStatus() {
            return status;
        }

        public String getCancel_status() {
            return cancel_status;
        }

        public String getCancel_at() {
            return cancel_at;
        }

        public String getStart_division() {
            return start_division;
        }

        public String getEnd_division() {
            return end_division;
        }

        public String getStart_code() {
            return start_code;
        }

        public String getEnd_code() {
            return end_code;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_date() {
            return end_date;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getDriver_confirm() {
            return driver_confirm;
        }

        public String getSend_user_confirm() {
            return send_user_confirm;
        }

        public String getSend_user_phone() {
            return send_user_phone;
        }

        public int getEvaluate() {
            return evaluate;
        }

        public String getAdmin_desc() {
            return admin_desc;
        }
    }

    /**
     * Static so Gson can build it without an enclosing BillBean.
     */
    public static class MetaBean {

        /**
         * A missing last_page key inside meta gives 0; a missing meta object leaves getMeta()
         * null.
         */
        private int last_page;

        public int getLast_page() {
            return last_page;
        }
    }
}
