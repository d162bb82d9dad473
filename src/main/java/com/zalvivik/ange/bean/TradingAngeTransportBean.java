/*
 * Lists transport records. Each DataDTO gives an end date, a cargo number and two lists of image
 * references, up_img and down_img.
 */
package com.zalvivik.ange.bean;

import java.util.List;

public class TradingAngeTransportBean {

    private ResultBean result;
    private List<DataDTO> data;

    public ResultBean getResult() {
        return result;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class ResultBean {

        private String code;

        public String getCode() {
            return code;
        }
    }

    public static class DataDTO {

        private String end_date;
        private String cargo_number;
        /**
         * Either image list reads null if never assigned and may hold any number of entries, so
         * display code must handle null, empty and several images.
         */
        private List<String> up_img;
        private List<String> down_img;

        public String getEnd_date() {
            return end_date;
        }

        public String getCargo_number() {
            return cargo_number;
        }

        public List<String> getUp_img() {
            return up_img;
        }

        public List<String> getDown_img() {
            return down_img;
        }
    }
}
