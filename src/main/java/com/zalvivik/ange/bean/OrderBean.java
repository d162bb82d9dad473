/*
 * Holds the full order form as returned: schedule, start and end regions and addresses with
 * coordinates, cargo quantities and unit, pricing and payment deadline, the assigned vehicle and a
 * remark. Regions nest three levels: each DivisionBean gives a province, city and district, and
 * each level is a name/code pair. Everything is read-only here, and values pass from the response
 * straight through the getters.
 */
package com.zalvivik.ange.bean;

public class OrderBean {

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
         * Each end has its date and time as separate strings, so one combined moment needs the two
         * joined and parsed.
         */
        private String start_date;
        private String start_time;
        private String end_date;
        private String end_time;
        /**
         * A division, or any level inside it, reads null if the response omits it. Chained calls
         * such as getStart_division().getCity().getName() therefore need a check at each step.
         */
        private DivisionBean start_division;
        private DivisionBean end_division;
        private String start_address;
        private String end_address;
        /**
         * Coordinates are strings and must be parsed before any map or distance use.
         */
        private String start_lat;
        private String start_lon;
        private String end_lat;
        private String end_lon;
        private String cargo_name;
        /**
         * Quantity, per-item weight and per-item volume are all strings, so any total computed
         * from them needs each value parsed first.
         */
        private String cargo_number;
        private String cargo_item_weight;
        private String cargo_item_cube;
        private String cargo_unit;
        /**
         * Pricing is kept as strings too. price_type sits beside unit_price and total_money, and
         * no rule here ties them together.
         */
        private String price_type;
        private String unit_price;
        private String cargo_type_classification;
        private String total_money;
        private String last_pay_day;
        /**
         * These four fields describe the assigned vehicle. Here vehicle_type is a single string,
         * unlike the label lists in the goods source beans.
         */
        private String vehicle_id;
        private String vehicle_length;
        private String vehicle_type;
        private String vehicle_number;
        private String admin_desc;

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

        public DivisionBean getStart_division() {
            return start_division;
        }

        public DivisionBean getEnd_division() {
            return end_division;
        }

        public String getStart_address() {
            return start_address;
        }

        public String getEnd_address() {
            return end_address;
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

        public String getCargo_name() {
            return cargo_name;
        }

        public String getCargo_number() {
            return cargo_number;
        }

        public String getCargo_item_weight() {
            return cargo_item_weight;
        }

        public String getCargo_item_cube() {
            return cargo_item_cube;
        }

        public String getCargo_unit() {
            return cargo_unit;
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

        public String getVehicle_id() {
            return vehicle_id;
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

        public String getAdmin_desc() {
            return admin_desc;
        }

        /**
         * The same shape serves both ends, so start and end regions are read the same way.
         */
        public static class DivisionBean {

            private AreaBean province;
            private AreaBean city;
            private AreaBean district;

            public AreaBean getProvince() {
                return province;
            }

            public AreaBean getCity() {
                return city;
            }

            public AreaBean getDistrict() {
                return district;
            }

            /**
             * Each level carries both its display text and its code.
             */
            public static class AreaBean {

                private String name;
                private String code;

                public String getName() {
                    return name;
                }

                public String getCode() {
                    return code;
                }
            }
        }
    }
}
