/*
 * Gson target for a result code plus one bank card's bank name and card number, both kept as the
 * JSON text gives them. Gson fills the private fields by reflection, and a missing key leaves its
 * field null.
 */
package com.zalvivik.ange.bean;

public class BankCardBean {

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

        private String bank_name;
        private String bank_card_number;

        public String getBank_name() {
            return bank_name;
        }

        public String getBank_card_number() {
            return bank_card_number;
        }
    }
}
