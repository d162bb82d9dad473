/*
 * Lists signed contracts. Each DataBean has a name, a PDF reference and a sign time, plus a nested
 * list of replenish contracts with the same three fields. Data flows one way from the response
 * into getters, and nothing here writes fields.
 */
package com.zalvivik.ange.bean;

import java.util.List;

public class ContractBean {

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

        private String contract_name;
        private String contract_pdf;
        private String sign_time;
        /**
         * This list reads null if never assigned, so callers must handle both an empty list and a
         * missing one.
         */
        private List<ReplenishContractsBean> replenish_contracts;

        public String getContract_name() {
            return contract_name;
        }

        public String getContract_pdf() {
            return contract_pdf;
        }

        public String getSign_time() {
            return sign_time;
        }

        public List<ReplenishContractsBean> getReplenish_contracts() {
            return replenish_contracts;
        }

        public static class ReplenishContractsBean {

            private String replenish_contract_name;
            private String replenish_contract_pdf;
            private String sign_time;

            public String getReplenish_contract_name() {
                return replenish_contract_name;
            }

            public String getReplenish_contract_pdf() {
                return replenish_contract_pdf;
            }

            public String getSign_time() {
                return sign_time;
            }
        }
    }
}
