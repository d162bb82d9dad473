package com.zalvivik.ange.bean;

/**
 * data is the service phone number itself.
 */
public class ServicePhoneBean {

    private String data;

    public String getData() {
        return data;
    }
}
