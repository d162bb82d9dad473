/*
 * Holds one driver's profile: id and status, name and phone, a vehicle summary and three image
 * references, all exposed only through getters.
 */
package com.zalvivik.ange.bean;

public class DriverInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String driver_id;
        /**
         * driver_status is the one numeric field. Left unassigned it reads 0, the same as a real 0
         * in the response, so the two cannot be told apart.
         */
        private int driver_status;
        private String name;
        private String phone;
        private String vehicle_number;
        private String vehicle_length;
        private String vehicle_type_name;
        /**
         * The three image fields hold strings, not images, so loading them is left to callers.
         */
        private String user_img;
        private String id_card_img;
        private String drive_card_img;

        public String getDriver_id() {
            return driver_id;
        }

        public int getDriver_status() {
            return driver_status;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getVehicle_number() {
            return vehicle_number;
        }

        public String getVehicle_length() {
            return vehicle_length;
        }

        public String getVehicle_type_name() {
            return vehicle_type_name;
        }

        public String getUser_img() {
            return user_img;
        }

        public String getId_card_img() {
            return id_card_img;
        }

        public String getDrive_card_img() {
            return drive_card_img;
        }
    }
}
