/*
 * Holds a decoded paged list: a result code, a list of bill entries with string fields, and a meta
 * part giving the last page number. Filled only by reflection, as there are no setters or
 * constructors.
 */
package com.zalvivik.ange.bean;

import java.util.List;

public class TransportBillBean {

    private ResultBean result;
    private List<DataBean> data;
    private MetaBean meta;

    public ResultBean getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public MetaBean getMeta() {
        return meta;
    }

    public static class ResultBean {

        private String code;

        public String getCode() {
            return code;
        }
    }

    public static class DataBean {

        private String driver_bill_id;
        private String title;
        private String amount;
        private String happen_date;
        private String happen_time;

        public String getDriver_bill_id() {
            return driver_bill_id;
        }

        public String getTitle() {
            return title;
        }

        public String getAmount() {
            return amount;
        }

        public String getHappen_date() {
            return happen_date;
        }

        public String getHappen_time() {
            return happen_time;
        }
    }

    public static class MetaBean {

        /**
         * Reads 0 when absent, so with a page counter starting at 1, a test of page < last_page is
         * false from the start.
         */
        private int last_page;

        public int getLast_page() {
            return last_page;
        }
    }
}
