/*
 * Gson target for a response made of a result code and one data object holding a transport order's
 * fields: id, status, admin_desc, route, dates and times, cargo, vehicle, money and last_pay_day.
 * It also holds sender and driver details, with a confirm value for each side. Every value is a
 * String, so Gson keeps JSON numbers as text, e.g. 1 arrives as "1" and 2.5 as "2.5". There are no
 * setters; Gson writes the private fields by reflection, matching each field name to a JSON key.
 */
package com.zalvivik.ange.bean;

public class AgreementWaitBean {

    /**
     * Null when the response has no result key, so a caller must check it before calling
     * getCode().
     */
    private ResultBean result;
    /**
     * A single object, not a list; null when the data key is missing.
     */
    private DataBean data;

    public ResultBean getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Static so Gson can build it without an enclosing AgreementWaitBean.
     */
    public static class ResultBean {

        private String code;

        public String getCode() {
            return code;
        }
    }

    public static class DataBean {

        private String transport_order_id;
        private String status;
        private String admin_desc;
        private String start_division;
        private String start_address;
        private String end_division;
        private String end_address;
        /**
         * Date and time come as separate strings, and nothing here parses or joins them.
         */
        private String start_date;
        private String start_time;
        private String end_date;
        private String end_time;
        private String cargo_name;
        private String cargo_weight;
        private String vehicle_length;
        private String vehicle_type;
        private String vehicle_number;
        private String down_money;
        /**
         * Price values stay as text, so a caller must parse them before doing arithmetic.
         */
        private String price_type;
        private String unit_price;
        private String cargo_type_classification;
        private String total_money;
        private String last_pay_day;
        private String send_user_name;
        private String send_user_phone;
        private String send_enterprise_address;
        /**
         * Each side has its own confirm value: the sender's here and the driver's in
         * driver_confirm.
         */
        private String send_user_confirm;
        private String driver_name;
        private String driver_phone;
        private String driver_confirm;

        public String getTransport_order_id() {
            return transport_order_id;
        }

        public String getStatus() {
            return status;
        }

        public String getAdmin_desc() {
            return admin_desc;
        }

        public String getStart_division() {
            return start_division;
        }

        public String getStart_address() {
            return start_address;
        }

        public String getEnd_division() {
            return end_division;
        }

        public String getEnd_address() {
            return end_address;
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

        public String getCargo_name() {
            return cargo_name;
        }

        public String getCargo_weight() {
            return cargo_weight;
        }

        public String getVehicle_length() {
            return vehicle_length;
        }

        public String getVehicle_type() {
            return vehicle_type;
        }

        public String getVehicle_number() {
            return vehicle_number;
        }

        public String getDown_money() {
            return down_money;
        }

        public String getPrice_type() {
            return price_type;
        }

        public String getUnit_price() {
            return unit_price;
        }

        public String getCargo_type_classification() {
            return cargo_type_classification;
        }

        public String getTotal_money() {
            return total_money;
        }

        public String getLast_pay_day() {
            return last_pay_day;
        }

        public String getSend_user_name() {
            return send_user_name;
        }

        public String getSend_user_phone() {
            return send_user_phone;
        }

        public String getSend_enterprise_address() {
            return send_enterprise_address;
        }

        public String getSend_user_confirm() {
            return send_user_confirm;
        }

        public String getDriver_name() {
            return driver_name;
        }

        public String getDriver_phone() {
            return driver_phone;
        }

        public String getDriver_confirm() {
            return driver_confirm;
        }
    }
}
