/*
 * Models one page of the goods source list. The response carries a result, data as the page's
 * items, and meta with the last page number, which tells a caller where paging ends. Each item
 * holds route city and district names, cargo details, vehicle type and length labels, and the
 * start coordinates. distance is the only field with a setter and is filled in after parsing.
 */
package com.zalvivik.ange.bean;

import java.util.List;

public class GoodsSourceBean {

    private ResultBean result;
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

        public String getCode() {
            return code;
        }
    }

    public static class DataBean {

        private String transport_order_id;
        private String start_city_name;
        private String start_district_name;
        private String end_city_name;
        private String end_district_name;
        private String created_at_time_tran;
        private String cargo_name;
        private String cargo_unit;
        private String use_time;
        private String up_function;
        /**
         * vehicle_type and vehicle_length are lists of LabelBean, so one item can name several
         * labels, and a display has to join them.
         */
        private List<LabelBean> vehicle_type;
        private List<LabelBean> vehicle_length;
        /**
         * Coordinates are strings, so computing a distance from them requires parsing each one to
         * a number first.
         */
        private String start_lat;
        private String start_lon;
        // computed on the phone from the location fix
        private String distance;

        public String getTransport_order_id() {
            return transport_order_id;
        }

        public String getStart_city_name() {
            return start_city_name;
        }

        public String getStart_district_name() {
            return start_district_name;
        }

        public String getEnd_city_name() {
            return end_city_name;
        }

        public String getEnd_district_name() {
            return end_district_name;
        }

        public String getCreated_at_time_tran() {
            return created_at_time_tran;
        }

        public String getCargo_name() {
            return cargo_name;
        }

        public String getCargo_unit() {
            return cargo_unit;
        }

        public String getUse_time() {
            return use_time;
        }

        public String getUp_function() {
            return up_function;
        }

        public List<LabelBean> getVehicle_type() {
            return vehicle_type;
        }

        public List<LabelBean> getVehicle_length() {
            return vehicle_length;
        }

        public String getStart_lat() {
            return start_lat;
        }

        public String getStart_lon() {
            return start_lon;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public static class LabelBean {

            private String label;

            public String getLabel() {
                return label;
            }
        }
    }

    public static class MetaBean {

        /**
         * Reads 0 when nothing assigned it, a value that a page counter starting at 1 would
         * already exceed.
         */
        private int last_page;

        public int getLast_page() {
            return last_page;
        }
    }
}
