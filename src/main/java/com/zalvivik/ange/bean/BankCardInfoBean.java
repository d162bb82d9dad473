/*
 * Gson target for one bank card's details: a result code plus bank name, card number, card type,
 * bank code, valid date and img, all Strings. Gson fills the private fields by reflection,
 * matching each field name to its JSON key, so a renamed field stays null.
 */
package com.zalvivik.ange.bean;

public class BankCardInfoBean {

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
        private String bank_card_type;
        private String bank_code;
        /**
         * Kept as raw text; no date parsing happens here.
         */
        private String valid_date;
        private String img;

        public String getBank_name() {
            return bank_name;
        }

        public String getBank_card_number() {
            return bank_card_number;
        }

        public String getBank_card_type() {
            return bank_card_type;
        }

        public String getBank_code() {
            return bank_code;
        }

        public String getValid_date() {
            return valid_date;
        }

        public String getImg() {
            return img;
        }
    }
}
