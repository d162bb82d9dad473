/*
 * Holds the vehicle-search filter options. The response's data object carries six option lists,
 * and each list holds ItemType name/code pairs. Only ItemType can be written: each item also keeps
 * a selection flag the screens toggle in place. The lists themselves are read-only from outside,
 * but their items can still be changed.
 */
package com.zalvivik.ange.bean;

import java.util.List;

public class CarFilterBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Any of the six lists reads null when nothing assigned it, so callers that iterate a list
         * must check it first.
         */
        private List<ItemType> use_car_type;
        private List<ItemType> use_time;
        private List<ItemType> weight;
        private List<ItemType> vehicle_length;
        private List<ItemType> vehicle_car_type;
        private List<ItemType> cargo_type;

        public List<ItemType> getUse_car_type() {
            return use_car_type;
        }

        public List<ItemType> getUse_time() {
            return use_time;
        }

        public List<ItemType> getWeight() {
            return weight;
        }

        public List<ItemType> getVehicle_length() {
            return vehicle_length;
        }

        public List<ItemType> getVehicle_car_type() {
            return vehicle_car_type;
        }

        public List<ItemType> getCargo_type() {
            return cargo_type;
        }
    }

    public static class ItemType {

        private String name;
        private String code;
        // selection state kept by the screens
        private boolean isChoosed;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public boolean isChoosed() {
            return isChoosed;
        }

        /**
         * The flag lives in the item object itself, so marking an item is seen by every holder of
         * the same list.
         */
        public void setChoosed(boolean choosed) {
            this.isChoosed = choosed;
        }
    }
}
