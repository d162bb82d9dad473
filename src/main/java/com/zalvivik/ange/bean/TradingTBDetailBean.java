/*
 * Holds a decoded detail response: a result code, and a data part that nests two records, one of
 * bidding fields and one of demand fields. The outer objects, the two nested records and every
 * field are filled only by reflection, as no setter or constructor exists. Any level may be null
 * when absent, so a reader goes from result to data to bidding_info or demand_info and checks each
 * step.
 */
package com.zalvivik.ange.bean;

import java.util.List;

public class TradingTBDetailBean {

    private ResultBean result;
    private DataDTO data;

    public ResultBean getResult() {
        return result;
    }

    public DataDTO getData() {
        return data;
    }

    /**
     * Only the code string is kept from the result part.
     */
    public static class ResultBean {

        private String code;

        public String getCode() {
            return code;
        }
    }

    public static class DataDTO {

        /**
         * Either nested record may be null independently of the other; finding one present says
         * nothing about the other.
         */
        private BiddingInfoDTO bidding_info;
        private DemandInfoDTO demand_info;

        public BiddingInfoDTO getBidding_info() {
            return bidding_info;
        }

        public DemandInfoDTO getDemand_info() {
            return demand_info;
        }

        /**
         * All amounts and the rate are strings, so sums or comparisons need parsing first.
         */
        public static class BiddingInfoDTO {

            private String name;
            private String number;
            private String unit;
            private String specs;
            private String deliver_date;
            private String demand_location;
            private String remark;
            /**
             * tax_rate, the two prices and the two totals are separate strings; nothing here
             * derives one from another, so their values are never checked against each other.
             */
            private String tax_rate;
            private String before_tax_price;
            private String after_tax_price;
            private String total_no_tax;
            private String total_amount;
            private String made_from;
            private String type_shipping;
            /**
             * May be null rather than empty when no pictures are given.
             */
            private List<String> goods_pic_list;
            /**
             * Two separate status ints; both default to 0 when absent, and this class gives no
             * meaning to their values.
             */
            private int bidding_status;
            private int status;

            public String getName() {
                return name;
            }

            public String getNumber() {
                return number;
            }

            public String getUnit() {
                return unit;
            }

            public String getSpecs() {
                return specs;
            }

            public String getDeliver_date() {
                return deliver_date;
            }

            public String getDemand_location() {
                return demand_location;
            }

            public String getRemark() {
                return remark;
            }

            public String getTax_rate() {
                return tax_rate;
            }

            public String getBefore_tax_price() {
                return before_tax_price;
            }

            public String getAfter_tax_price() {
                return after_tax_price;
            }

            public String getTotal_no_tax() {
                return total_no_tax;
            }

            public String getTotal_amount() {
                return total_amount;
            }

            public String getMade_from() {
                return made_from;
            }

            public String getType_shipping() {
                return type_shipping;
            }

            public List<String> getGoods_pic_list() {
                return goods_pic_list;
            }

            public int getBidding_status() {
                return bidding_status;
            }

            public int getStatus() {
                return status;
            }
        }

        /**
         * Has its own deliver_date and remark, separate from the fields of the same names in
         * BiddingInfoDTO, so a screen must pick which record to read.
         */
        public static class DemandInfoDTO {

            private String goods_name;
            private String describe;
            /**
             * Kept as raw text; no date parsing happens here.
             */
            private String created_at;
            private String deliver_date;
            private String buy_number;
            private String bidding_date;
            private String calibration_date;
            private String pay_method;
            private String remark;

            public String getGoods_name() {
                return goods_name;
            }

            public String getDescribe() {
                return describe;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getDeliver_date() {
                return deliver_date;
            }

            public String getBuy_number() {
                return buy_number;
            }

            public String getBidding_date() {
                return bidding_date;
            }

            public String getCalibration_date() {
                return calibration_date;
            }

            public String getPay_method() {
                return pay_method;
            }

            public String getRemark() {
                return remark;
            }
        }
    }
}
