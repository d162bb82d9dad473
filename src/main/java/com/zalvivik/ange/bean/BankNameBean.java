/*
 * Gson target for the banks BankNameAdapter lists: each entry's name is the row text, and name and
 * code are what a row click reports.
 */
package com.zalvivik.ange.bean;

import java.util.List;

public class BankNameBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private String code;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }
}
