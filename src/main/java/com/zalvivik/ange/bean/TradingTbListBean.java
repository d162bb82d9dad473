/*
 * Holds a decoded list response: a result code and a list of records, each with string fields, two
 * int statuses and two nested objects. One nested object holds a single describe text. The other
 * holds contract data with its own list of logistics entries, each wrapping a further supplement
 * text. Every field is filled only by reflection, as there are no setters or constructors, and any
 * level may be null.
 */
package com.zalvivik.ange.bean;

import java.util.List;

public class TradingTbListBean {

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
        private String name;
        private String number;
        private String deliver_date;
        private String shipping_address;
        private String created_at;
        private String approved_at;
        /**
         * Two ints with separate meanings; each defaults to 0 when absent.
         */
        private int bidding_status;
        private int status;
        /**
         * Both nested objects may be null for a record, so null-check getGetDemand and
         * getGetContract before reaching into them.
         */
        private GetDemandDTO getDemand;
        private GetContractDTO getContract;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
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

        public String getCreated_at() {
            return created_at;
        }

        public String getApproved_at() {
            return approved_at;
        }

        public int getBidding_status() {
            return bidding_status;
        }

        public int getStatus() {
            return status;
        }

        public GetDemandDTO getGetDemand() {
            return getDemand;
        }

        public GetContractDTO getGetContract() {
            return getContract;
        }

        public static class GetDemandDTO {

            private String describe;

            public String getDescribe() {
                return describe;
            }
        }

        public static class GetContractDTO {

            private String id;
            /**
             * at_id is a string separate from id, and both are kept as text.
             */
            private String at_id;
            private int status;
            /**
             * An int, so it reads 0 when absent; this class assigns no meaning to its values.
             */
            private int logistics_type;
            private String deliver_name;
            private String contract_url;
            /**
             * Null when absent, and each entry's supplement object may itself be null, so reaching
             * the inner text takes two null checks.
             */
            private List<LogisticsDTO> logistics;

            public String getId() {
                return id;
            }

            public String getAt_id() {
                return at_id;
            }

            public int getStatus() {
                return status;
            }

            public int getLogistics_type() {
                return logistics_type;
            }

            public String getDeliver_name() {
                return deliver_name;
            }

            public String getContract_url() {
                return contract_url;
            }

            public List<LogisticsDTO> getLogistics() {
                return logistics;
            }

            public static class LogisticsDTO {

                private String cart_sort;
                private SupplementDTO supplement;

                public String getCart_sort() {
                    return cart_sort;
                }

                public SupplementDTO getSupplement() {
                    return supplement;
                }

                /**
                 * A wrapper whose only field repeats the class name; the text sits one level below
                 * the supplement object.
                 */
                public static class SupplementDTO {

                    private String supplement;

                    public String getSupplement() {
                        return supplement;
                    }
                }
            }
        }
    }
}
