/*
 * Gson target for a list of bank cards: data is a JSON array whose elements each give
 * bank_card_id, bank_name and bank_card_number. An empty array gives an empty list, while a
 * missing data key gives null.
 */
package com.zalvivik.ange.bean;

import java.util.List;

public class BankCardListBean {

    private ResultBean result;
    private List<DataBean> data;

    public ResultBean getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class ResultBean {

        private String code;

        public String getCode() {
            return code;
        }
    }

    public static class DataBean {

        private String bank_card_id;
        private String bank_name;
        private String bank_card_number;

        public String getBank_card_id() {
            return bank_card_id;
        }

        public String getBank_name() {
            return bank_name;
        }

        public String getBank_card_number() {
            return bank_card_number;
        }
    }
}
