/*
 * Lists purchase items. Each DataBean has an id, goods name, specification and quantity, all
 * strings, so buy_number must be parsed before any arithmetic.
 */
package com.zalvivik.ange.bean;

import java.util.List;

public class TradingBuyBean {

    private ResultBean result;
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
         * buy_number holds whatever text the response gives, and nothing here checks that it is
         * numeric.
         */
        private String buy_number;

        public String getId() {
            return id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getSpecification() {
            return specification;
        }

        public String getBuy_number() {
            return buy_number;
        }
    }
}
