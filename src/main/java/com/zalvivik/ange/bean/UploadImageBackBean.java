/*
 * Holds a decoded upload reply with a result code and a data part of three strings,
 * id_card_back_img, adcode and city_name, filled only by reflection.
 */
package com.zalvivik.ange.bean;

public class UploadImageBackBean {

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

        private String id_card_back_img;
        /**
         * Kept as text, so any leading zeros are preserved.
         */
        private String adcode;
        private String city_name;

        public String getId_card_back_img() {
            return id_card_back_img;
        }

        public String getAdcode() {
            return adcode;
        }

        public String getCity_name() {
            return city_name;
        }
    }
}
