/*
 * Gson target for the balance response that WithDrawActivity reads. result.code "1" marks success,
 * and data.amount, kept as text, becomes the shown balance.
 */
package com.zalvivik.ange.bean;

public class ApplyWithdrawBean {

    private ResultBean result;
    private DataBean data;

    public ResultBean getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class ResultBean {

        private String code;

        public String getCode() {
            return code;
        }
    }

    public static class DataBean {

        private String amount;

        public String getAmount() {
            return amount;
        }
    }
}
