/*
 * Lists trading tenders. Each DataDTO gives an id, goods name, quantity, bidding and delivery
 * dates, a description, an int status and a list of biddings.
 */
package com.zalvivik.ange.bean;

import java.util.List;

public class TradingHomeBean {

    private ResultBean result;
    private List<DataDTO> data;

    public ResultBean getResult() {
        return result;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class ResultBean {

        private String code;

        public String getCode() {
            return code;
        }
    }

    public static class DataDTO {

        private String id;
        private String goods_name;
        private String buy_number;
        /**
         * Both dates are strings and need parsing before any comparison.
         */
        private String bidding_date;
        private String deliver_date;
        private String describe;
        /**
         * status reads 0 if never assigned.
         */
        private int status;
        /**
         * biddings has no declared element type, so callers can use its size or emptiness but need
         * casts to read its entries.
         */
        private List<?> biddings;

        public String getId() {
            return id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getBuy_number() {
            return buy_number;
        }

        public String getBidding_date() {
            return bidding_date;
        }

        public String getDeliver_date() {
            return deliver_date;
        }

        public String getDescribe() {
            return describe;
        }

        public int getStatus() {
            return status;
        }

        public List<?> getBiddings() {
            return biddings;
        }
    }
}
