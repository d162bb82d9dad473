/*
 * Holds one decoded response: a result part carrying a code, and a single data record of string
 * fields plus one int status. No field has a setter or constructor, so values reach these private
 * fields only by reflection, for example from a JSON mapper that matches fields by name. Renaming
 * a field therefore changes which value it receives.
 */
package com.zalvivik.ange.bean;

public class TradingRequireBean {

    private ResultBean result;
    private DataDTO data;

    public ResultBean getResult() {
        return result;
    }

    public DataDTO getData() {
        return data;
    }

    /**
     * Only the code string is kept; it stays null when nothing fills it.
     */
    public static class ResultBean {

        private String code;

        public String getCode() {
            return code;
        }
    }

    public static class DataDTO {

        private String id;
        private String goods_name;
        private String specification;
        private String unit;
        /**
         * Kept as text, so a caller that needs a number must parse it and handle null or
         * non-numeric text.
         */
        private String buy_number;
        private String describe;
        private String issue_time;
        private String deliver_date;
        private String bidding_date;
        private String calibration_date;
        private String pay_method;
        private String remark;
        private String demand_location;
        private String buyer;
        /**
         * Stays 0 when never set, so 0 cannot be told apart from a missing value.
         */
        private int status;

        public String getId() {
            return id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getSpecification() {
            return specification;
        }

        public String getUnit() {
            return unit;
        }

        public String getBuy_number() {
            return buy_number;
        }

        public String getDescribe() {
            return describe;
        }

        public String getIssue_time() {
            return issue_time;
        }

        public String getDeliver_date() {
            return deliver_date;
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

        public String getDemand_location() {
            return demand_location;
        }

        public String getBuyer() {
            return buyer;
        }

        public int getStatus() {
            return status;
        }
    }
}
