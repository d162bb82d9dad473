/*
 * Reads company information: data holds the company name, its address and a code string, next to
 * result.code. The two code fields are separate, one at the response level and one inside data, so
 * they must not be confused.
 */
package com.zalvivik.ange.bean;

public class TradingComInfo {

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

        private String company;
        private String address;
        private String code;

        public String getCompany() {
            return company;
        }

        public String getAddress() {
            return address;
        }

        public String getCode() {
            return code;
        }
    }
}
