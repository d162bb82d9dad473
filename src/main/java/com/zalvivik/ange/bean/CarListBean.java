/*
 * Models the driver's vehicle list, where each DataBean is one vehicle with its id, name, type,
 * plate, size and tonnage as text. The is_default flag is the only value with a setter, so which
 * vehicle is marked default can be changed locally after reading.
 */
package com.zalvivik.ange.bean;

import java.util.List;

public class CarListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String vehicle_id;
        private String vehicle_name;
        private String vehicle_type_name;
        private String vehicle_number;
        /**
         * Length, width, height and tonnage stay strings, so any arithmetic or comparison needs
         * parsing first.
         */
        private String vehicle_length;
        private String vehicle_width;
        private String vehicle_height;
        private String vehicle_tonnage;
        /**
         * An unassigned is_default reads 0, the int default.
         */
        private int is_default;

        public String getVehicle_id() {
            return vehicle_id;
        }

        public String getVehicle_name() {
            return vehicle_name;
        }

        public String getVehicle_type_name() {
            return vehicle_type_name;
        }

        public String getVehicle_number() {
            return vehicle_number;
        }

        public String getVehicle_length() {
            return vehicle_length;
        }

        public String getVehicle_width() {
            return vehicle_width;
        }

        public String getVehicle_height() {
            return vehicle_height;
        }

        public String getVehicle_tonnage() {
            return vehicle_tonnage;
        }

        public int getIs_default() {
            return is_default;
        }

        public void setIs_default(int is_default) {
            this.is_default = is_default;
        }
    }
}
