/*
 * Holds the detail of one goods source: a title, both addresses and their coordinates, price
 * fields, cargo name and classification, a remark, vehicle type and length labels, and an order
 * id. Unlike a list item it carries the end coordinates and full addresses, so both ends of the
 * route are known from this object alone.
 */
package com.zalvivik.ange.bean;

import java.util.List;

public class GoodsSourceDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        private String start_address;
        private String end_address;
        /**
         * All three price values are strings, so any sum or comparison must parse them first.
         */
        private String price_type;
        private String total_money;
        private String unit_price;
        private String cargo_type_classification;
        private String start_lat;
        private String start_lon;
        private String end_lat;
        private String end_lon;
        private String admin_desc;
        private String cargo_name;
        /**
         * As in the list item, these label lists may hold several entries, or be null when not
         * assigned.
         */
        private List<LabelBean> vehicle_type;
        private List<LabelBean> vehicle_length;
        /**
         * order_id is a string and the only identifier in this object.
         */
        private String order_id;

        public String getTitle() {
            return title;
        }

        public String getStart_address() {
            return start_address;
        }

        public String getEnd_address() {
            return end_address;
        }

        public String getPrice_type() {
            return price_type;
        }

        public String getTotal_money() {
            return total_money;
        }

        public String getUnit_price() {
            return unit_price;
        }

        public String getCargo_type_classification() {
            return cargo_type_classification;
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

        public String getAdmin_desc() {
            return admin_desc;
        }

        public String getCargo_name() {
            return cargo_name;
        }

        public List<LabelBean> getVehicle_type() {
            return vehicle_type;
        }

        public List<LabelBean> getVehicle_length() {
            return vehicle_length;
        }

        public String getOrder_id() {
            return order_id;
        }

        public static class LabelBean {

            private String label;

            public String getLabel() {
                return label;
            }
        }
    }
}
