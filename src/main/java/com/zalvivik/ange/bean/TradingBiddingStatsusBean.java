/*
 * Reads a bidding status: data carries an int status and the bidding id string, next to
 * result.code.
 */
package com.zalvivik.ange.bean;

public class TradingBiddingStatsusBean {

    private ResultBean result;
    private DataDTO data;

    public ResultBean getResult() {
        return result;
    }

    public DataDTO getData() {
        return data;
    }

    public static class ResultBean {

        private String code;

        public String getCode() {
            return code;
        }
    }

    public static class DataDTO {

        /**
         * An unassigned status reads 0, so a missing value looks the same as status 0.
         */
        private int status;
        private String bidding_id;

        public int getStatus() {
            return status;
        }

        public String getBidding_id() {
            return bidding_id;
        }
    }
}
