/*
 * Holds a payment summary. sum is a top-level string total, and data is a list of contracts, each
 * with a number, goods, quantity, amounts, paid time and a list of pay logs that each hold a
 * receipt reference. Unlike most beans here it has no result object.
 */
package com.zalvivik.ange.bean;

import java.util.List;

public class TradingCountBean {

    /**
     * sum is text, so it is shown as given unless parsed.
     */
    private String sum;
    private List<DataDTO> data;

    public String getSum() {
        return sum;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {

        private String contract_no;
        private String goods_name;
        private String number;
        private String contract_amount;
        private String total;
        private String paid_time;
        private List<GetPayLogDTO> getPayLog;

        public String getContract_no() {
            return contract_no;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getNumber() {
            return number;
        }

        public String getContract_amount() {
            return contract_amount;
        }

        public String getTotal() {
            return total;
        }

        public String getPaid_time() {
            return paid_time;
        }

        public List<GetPayLogDTO> getGetPayLog() {
            return getPayLog;
        }

        public static class GetPayLogDTO {

            private String receipt;

            public String getReceipt() {
                return receipt;
            }
        }
    }
}
