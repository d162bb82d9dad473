/*
 * Holds a decoded list of transport records with no result part, only the data list. Each record
 * has string fields, two int codes and a list of logistics entries; each entry may carry a
 * supplement wrapper and a rejection record. Everything is filled only by reflection, as no setter
 * or constructor exists.
 */
package com.zalvivik.ange.bean;

import java.util.List;

public class TradingTrasportListBean {

    /**
     * The only top-level field; null when absent, so check it before iterating.
     */
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {

        private String id;
        private String at_id;
        private String goods_name;
        private String number;
        private String deliver_date;
        private String shipping_address;
        private String deliver_name;
        /**
         * Both ints default to 0 when absent.
         */
        private int logistics_type;
        private int status;
        /**
         * Null when absent, which differs from an empty list.
         */
        private List<LogisticsDTO> logistics;

        public String getId() {
            return id;
        }

        public String getAt_id() {
            return at_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getNumber() {
            return number;
        }

        public String getDeliver_date() {
            return deliver_date;
        }

        public String getShipping_address() {
            return shipping_address;
        }

        public String getDeliver_name() {
            return deliver_name;
        }

        public int getLogistics_type() {
            return logistics_type;
        }

        public int getStatus() {
            return status;
        }

        public List<LogisticsDTO> getLogistics() {
            return logistics;
        }

        public static class LogisticsDTO {

            private String cart_sort;
            private SupplementDTO supplement;
            /**
             * supplement and rejection are separate optional objects; either, both or neither may
             * be null on a given entry.
             */
            private RejectionDTO rejection;

            public String getCart_sort() {
                return cart_sort;
            }

            public SupplementDTO getSupplement() {
                return supplement;
            }

            public RejectionDTO getRejection() {
                return rejection;
            }

            public static class SupplementDTO {

                /**
                 * The inner text sits one level below the wrapper of the same name.
                 */
                private String supplement;

                public String getSupplement() {
                    return supplement;
                }
            }

            /**
             * Holds three strings, with pic kept as a single string rather than a list.
             */
            public static class RejectionDTO {

                private String describe;
                private String opinion;
                private String pic;

                public String getDescribe() {
                    return describe;
                }

                public String getOpinion() {
                    return opinion;
                }

                public String getPic() {
                    return pic;
                }
            }
        }
    }
}
