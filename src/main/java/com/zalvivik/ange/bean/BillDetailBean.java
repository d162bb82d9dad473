/*
 * Gson target for one order in detail: a result code plus a data object with the order's route,
 * coordinates, dates, people, confirmations, prices, cargo amounts and vehicle. The data object
 * also holds two picture lists and a nested evaluation. Apart from those lists, the evaluation
 * object and its float star, every value is a String, so numbers stay as JSON text, e.g. 3 arrives
 * as "3". Gson fills the private fields by reflection and matches each name to a JSON key, so a
 * renamed field stays null.
 */
package com.zalvivik.ange.bean;

import java.util.List;

public class BillDetailBean {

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

    /**
     * Static so Gson can create it without an enclosing BillDetailBean instance; the same holds
     * for EvaluateBean inside it.
     */
    public static class DataBean {

        private String transport_order_id;
        private String created_at;
        private String status;
        private String cancel_status;
        private String start_division;
        private String end_division;
        private String start_code;
        private String end_code;
        /**
         * Coordinates are text, so a caller must parse them before use, e.g. "31.2304" through
         * Double.parseDouble gives 31.2304. A missing key leaves null, which parseDouble rejects
         * with a NullPointerException.
         */
        private String start_lat;
        private String start_lon;
        private String end_lat;
        private String end_lon;
        private String start_date;
        private String start_time;
        private String end_date;
        private String end_time;
        private String send_user_name;
        private String send_user_phone;
        private String receiving_user_name;
        private String receiving_user_phone;
        private String driver_confirm;
        private String send_user_confirm;
        private String price_type;
        private String unit_price;
        private String cargo_type_classification;
        private String total_money;
        private String admin_desc;
        private String cargo_name;
        /**
         * cargo_number and up_cargo_number are separate text values; nothing here compares or
         * converts them.
         */
        private String cargo_number;
        private String up_cargo_number;
        private String cargo_unit;
        private String cargo_weight;
        private String cargo_cube;
        private String up_function;
        private String vehicle_type;
        private String vehicle_length;
        /**
         * Each list is null when its key is missing and empty for an empty JSON array.
         */
        private List<String> up_imgs;
        private List<String> down_imgs;
        /**
         * A nested object here, while BillBean carries evaluate as an int; a missing key leaves it
         * null.
         */
        private EvaluateBean evaluate;

        public String getTransport_order_id() {
            return transport_order_id;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getStatus() {
            return status;
        }

        public String getCancel_status() {
            return cancel_status;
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

        public String getStart_lat() {
            return start_lat;
        }

        public String getStart_lon() {
            return start_lon;
        }

        public String getEnd_lat() {
            return end_lat;
        }

        public String getEnd_lon() {
            return end_lon;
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

        public String getSend_user_name() {
            return send_user_name;
        }

        public String getSend_user_phone() {
            return send_user_phone;
        }

        public String getReceiving_user_name() {
            return receiving_user_name;
        }

        public String getReceiving_user_phone() {
            return receiving_user_phone;
        }

        public String getDriver_confirm() {
            return driver_confirm;
        }

        public String getSend_user_confirm() {
            return send_user_confirm;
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

        public String getAdmin_desc() {
            return admin_desc;
        }

        public String getCargo_name() {
            return cargo_name;
        }

        public String getCargo_number() {
            return cargo_number;
        }

        public String getUp_cargo_number() {
            return up_cargo_number;
        }

        public String getCargo_unit() {
            return cargo_unit;
        }

        public String getCargo_weight() {
            return cargo_weight;
        }

        public String getCargo_cube() {
            return cargo_cube;
        }

        public String getUp_function() {
            return up_function;
        }

        public String getVehicle_type() {
            return vehicle_type;
        }

        public String getVehicle_length() {
            return vehicle_length;
        }

        public List<String> getUp_imgs() {
            return up_imgs;
        }

        public List<String> getDown_imgs() {
            return down_imgs;
        }

        public EvaluateBean getEvaluate() {
            return evaluate;
        }

        public static class EvaluateBean {

            /**
             * created_at and content stay as text.
             */
            private String created_at;
            private String content;
            /**
             * A float, so 4.5 is read as 4.5 and a missing key gives 0.0.
             */
            private float star;

            public String getCreated_at() {
                return created_at;
            }

            public String getContent() {
                return content;
            }

            public float getStar() {
                return star;
            }
        }
    }
}
