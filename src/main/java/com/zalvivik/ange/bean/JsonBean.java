/*
 * Supplies the region picker's province level: getPickerViewText gives the province's name as the
 * row label, and getCityList gives the next level down.
 */
package com.zalvivik.ange.bean;

import com.bigkoo.pickerview.interfaces.IPickerViewData;

import java.util.List;

/**
 * One province of the region picker, read from assets/province2.json:
 * {"name": ..., "city": [{"name": ..., "area": [...]}]}.
 */
public class JsonBean implements IPickerViewData {

    private String name;
    private List<CityBean> city;

    public List<CityBean> getCityList() {
        return city;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    /**
     * A city of the province, with its name and the plain names of its areas.
     */
    public static class CityBean {

        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
