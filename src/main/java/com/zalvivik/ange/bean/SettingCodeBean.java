/*
 * Reads a response whose only content is result.code, with no message or data.
 */
package com.zalvivik.ange.bean;

public class SettingCodeBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String code;

        public String getCode() {
            return code;
        }
    }
}
