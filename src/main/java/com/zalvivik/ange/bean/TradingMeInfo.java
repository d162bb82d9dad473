/*
 * Holds the user's trading identity. data gives an int status and type, the enterprise id and
 * name, a person name, and enter. enter is the enterprise record, with its own review status,
 * reject reason, credit identifier, contact, image references and bank account. Only enter
 * implements Serializable, so it can be passed alone where Java serialization is needed, while the
 * outer types cannot.
 */
package com.zalvivik.ange.bean;

import java.io.Serializable;

public class TradingMeInfo {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        /**
         * status and type read 0 when unassigned, so a missing value matches a real 0.
         */
        private int status;
        private int type;
        private String enterprise_id;
        private String enterprise_name;
        private String person_name;
        /**
         * enter reads null when nothing assigned it, so callers must check it before reading its
         * fields.
         */
        private EnterDTO enter;

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public String getEnterprise_id() {
            return enterprise_id;
        }

        public String getEnterprise_name() {
            return enterprise_name;
        }

        public String getPerson_name() {
            return person_name;
        }

        public EnterDTO getEnter() {
            return enter;
        }

        /**
         * No serialVersionUID is declared, so Java computes one from the class shape. Adding or
         * removing a field changes it, and an instance serialized before the change will not read
         * back.
         */
        public static class EnterDTO implements Serializable {

            private String id;
            private int status;
            private String reject_reason;
            private String person_name;
            private String unified_social_credit_identifier;
            private String contact_name;
            private String contact_tel;
            private String id_url;
            private String id_oppo_img;
            private String business_license_img;
            /**
             * The account fields are all strings, so account_no keeps any leading zeros exactly as
             * given.
             */
            private String account_name;
            private String account_no;
            private String account_code;
            private String bank_name;

            public String getId() {
                return id;
            }

            public int getStatus() {
                return status;
            }

            public String getReject_reason() {
                return reject_reason;
            }

            public String getPerson_name() {
                return person_name;
            }

            public String getUnified_social_credit_identifier() {
                return unified_social_credit_identifier;
            }

            public String getContact_name() {
                return contact_name;
            }

            public String getContact_tel() {
                return contact_tel;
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

            public String getAccount_name() {
                return account_name;
            }

            public String getAccount_no() {
                return account_no;
            }

            public String getAccount_code() {
                return account_code;
            }

            public String getBank_name() {
                return bank_name;
            }
        }
    }
}
