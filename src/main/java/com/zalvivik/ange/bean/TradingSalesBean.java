/*
 * Holds a decoded response whose data is a list of records with string fields only, alongside a
 * result part that has no fields. Values reach the private fields only by reflection, since there
 * are no setters or constructors.
 */
package com.zalvivik.ange.bean;

import java.util.List;

public class TradingSalesBean {

    private ResultBean result;
    /**
     * Null when never filled, which differs from an empty list, so check for null before
     * iterating.
     */
    private List<DataBean> data;

    public ResultBean getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Callers only test it for null.
     */
    public static class ResultBean {
    }

    public static class DataBean {

        private String id;
        private String goods_name;
        private String specification;
        /**
         * Price is kept as text, so any arithmetic needs parsing first.
         */
        private String goods_price;
        private String unit;
        private String storage_location;
        private String resource_goods_images;

        public String getId() {
            return id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getSpecification() {
            return specification;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getUnit() {
            return unit;
        }

        public String getStorage_location() {
            return storage_location;
        }

        public String getResource_goods_images() {
            return resource_goods_images;
        }
    }
}
