/*
 * Holds a decoded transport detail response: a result code, plus a data part with one contract
 * record and a list of logistics records. The contract record and the outer objects are read-only
 * and filled only by reflection. Only the logistics records also have setters for several fields,
 * so code can build or edit an entry after decoding, for instance to change its date, weight or
 * pictures.
 */
package com.zalvivik.ange.bean;

import java.util.List;

public class TradingTransportDetailBean {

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
         * contract and thirdLogistics are independent; either may be null, and an empty list
         * differs from a null one.
         */
        private ContractDTO contract;
        private List<ThirdLogisticsDTO> thirdLogistics;

        public ContractDTO getContract() {
            return contract;
        }

        public List<ThirdLogisticsDTO> getThirdLogistics() {
            return thirdLogistics;
        }

        public static class ContractDTO {

            /**
             * Defaults to 0 when absent; no meaning for its values is defined here.
             */
            private int status;
            private String goods_name;
            private String number;
            private String deliver_date;
            private String deliver_name;
            /**
             * The deliver_ and shipping_ groups are parallel sets of name, tel and address
             * strings, with no format checks.
             */
            private String deliver_tel;
            private String deliver_address;
            private String shipping_address;
            private String shipping_name;
            private String shipping_tel;

            public int getStatus() {
                return status;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getNumber() {
                return number;
            }

            public String getDeliver_date() {
                return deliver_date;
            }

            public String getDeliver_name() {
                return deliver_name;
            }

            public String getDeliver_tel() {
                return deliver_tel;
            }

            public String getDeliver_address() {
                return deliver_address;
            }

            public String getShipping_address() {
                return shipping_address;
            }

            public String getShipping_name() {
                return shipping_name;
            }

            public String getShipping_tel() {
                return shipping_tel;
            }
        }

        /**
         * Unlike the other records in this file, it has setters for id, contract_id, deliver_date,
         * net_weight and the two picture fields, while status and the two timestamps stay
         * read-only.
         */
        public static class ThirdLogisticsDTO {

            /**
             * id and contract_id are ints, so they read 0 when absent and cannot hold null.
             */
            private int id;
            private int contract_id;
            private String deliver_date;
            /**
             * Weight is kept as text, so a caller must parse it before any arithmetic.
             */
            private String net_weight;
            private String up_pic;
            private String down_pic;
            private int status;
            private String created_at;
            private String updated_at;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            /**
             * contract_id can be written here, but this class offers no getter to read it back.
             */
            public void setContract_id(int contract_id) {
                this.contract_id = contract_id;
            }

            public String getDeliver_date() {
                return deliver_date;
            }

            public void setDeliver_date(String deliver_date) {
                this.deliver_date = deliver_date;
            }

            public String getNet_weight() {
                return net_weight;
            }

            public void setNet_weight(String net_weight) {
                this.net_weight = net_weight;
            }

            public String getUp_pic() {
                return up_pic;
            }

            public void setUp_pic(String up_pic) {
                this.up_pic = up_pic;
            }

            public String getDown_pic() {
                return down_pic;
            }

            public void setDown_pic(String down_pic) {
                this.down_pic = down_pic;
            }

            public int getStatus() {
                return status;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getUpdated_at() {
                return updated_at;
            }
        }
    }
}
