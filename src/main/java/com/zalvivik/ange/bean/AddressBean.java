/*
 * Serializable holder for one city entry: city, parent-city and province names and codes, plus two
 * separate boolean flags. Each method reads or writes exactly one field with no checks, so nulls
 * pass through unchanged and both flags start as false.
 */
package com.zalvivik.ange.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding, removing
 * or retyping a field changes it for later reads of stored instances.
 */
public class AddressBean implements Serializable{
    private String cityName;
    private String cityCode;
    private String cityInCode;

    /**
     * The field isChoosed2 is reached through isChoosed2 and setChoosed2, so bean introspection
     * names the property choosed2, just as isChoosed maps to choosed.
     */
    public boolean isChoosed2() {
        return isChoosed2;
    }

    public void setChoosed2(boolean choosed2) {
        isChoosed2 = choosed2;
    }

    private boolean isChoosed2;
    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    private String provinceName;
    public String getParentCityName() {
        return parentCityName;
    }

    public void setParentCityName(String parentCityName) {
        this.parentCityName = parentCityName;
    }

    private String parentCityName;

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    private String provinceCode;
    public String getCityInCode() {
        return cityInCode;
    }

    public void setCityInCode(String cityInCode) {
        this.cityInCode = cityInCode;
    }


    public boolean isChoosed() {
        return isChoosed;
    }

    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }

    private boolean isChoosed;
    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
