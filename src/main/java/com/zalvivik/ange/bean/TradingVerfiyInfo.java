/*
 * Holds a decoded response with a result code and one record of enterprise and contact details
 * plus image references. The record has one int status and keeps all other values as strings,
 * filled only by reflection since no setter or constructor exists.
 */
package com.zalvivik.ange.bean;

public class TradingVerfiyInfo {

    private ResultBean result;
    private DataBean data;

    public ResultBean getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Only the code string is kept.
     */
    public static class ResultBean {

        private String code;

        public String getCode() {
            return code;
        }
    }

    public static class DataBean {

        /**
         * id is text, unlike the int status below.
         */
        private String id;
        /**
         * The only int; it reads 0 when absent, so 0 and a missing value look the same.
         */
        private int status;
        private String enterprise_name;
        private String enterprise_registration_address;
        /**
         * enterprise_legal_id and unified_social_credit_identifier are strings, so leading zeros
         * and letters survive unchanged.
         */
        private String enterprise_legal_id;
        private String unified_social_credit_identifier;
        private String person_name;
        private String contact_tel;
        /**
         * Kept as raw text; no date parsing or validation happens here.
         */
        private String birth_date;
        private String enterprise_type;
        /**
         * fixed_asset and worker_number are strings, so a caller must parse them to compare or
         * sum.
         */
        private String fixed_asset;
        private String credit_evaluation_record;
        private String technecal_title;
        private String posttion;
        private String worker_number;
        private String desc;
        /**
         * id_url, id_oppo_img and business_license_img are plain strings; nothing here checks that
         * they form a valid reference.
         */
        private String id_url;
        private String id_oppo_img;
        private String business_license_img;

        public String getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public String getEnterprise_name() {
            return enterprise_name;
        }

        public String getEnterprise_registration_address() {
            return enterprise_registration_address;
        }

        public String getEnterprise_legal_id() {
            return enterprise_legal_id;
        }

        public String getUnified_social_credit_identifier() {
            return unified_social_credit_identifier;
        }

        public String getPerson_name() {
            return person_name;
        }

        public String getContact_tel() {
            return contact_tel;
        }

        public String getBirth_date() {
            return birth_date;
        }

        public String getEnterprise_type() {
            return enterprise_type;
        }

        public String getFixed_asset() {
            return fixed_asset;
        }

        public String getCredit_evaluation_record() {
            return credit_evaluation_record;
        }

        public String getTechnecal_title() {
            return technecal_title;
        }

        public String getPosttion() {
            return posttion;
        }

        public String getWorker_number() {
            return worker_number;
        }

        public String getDesc() {
            return desc;
        }

        public String getId_url() {
            return id_url;
        }

        public String getId_oppo_img() {
            return id_oppo_img;
        }

        public String getBusiness_license_img() {
            return business_license_img;
        }
    }
}
