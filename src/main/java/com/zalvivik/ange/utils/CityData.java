package com.zalvivik.ange.utils;

import com.zalvivik.ange.bean.AddressBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Region lists for the origin/destination pickers, with 6-digit administrative codes.
 * Province list: 全国 (100000) and the provinces. City list of a province: first the province
 * itself (code ends in "0000", picks the whole province), then its cities. District list of a
 * city: first the city itself (picks the whole city), then its districts.
 * The lists are built once and the same bean objects are handed out every time, so the pickers'
 * choice flags (isChoosed / isChoosed2) stay on them until clearDisrict.
 */
public class CityData {

    // code, name, parent code ("" for a province)
    private static final String[][] REGIONS = {
            {"100000", "全国", ""},
            {"110000", "北京市", ""},
            {"110100", "北京城区", "110000"},
            {"110101", "东城区", "110100"},
            {"110102", "西城区", "110100"},
            {"110105", "朝阳区", "110100"},
            {"110108", "海淀区", "110100"},
            {"130000", "河北省", ""},
            {"130100", "石家庄市", "130000"},
            {"130102", "长安区", "130100"},
            {"130104", "桥西区", "130100"},
            {"130105", "新华区", "130100"},
            {"130200", "唐山市", "130000"},
            {"130202", "路南区", "130200"},
            {"130203", "路北区", "130200"},
            {"130207", "丰南区", "130200"},
            {"130600", "保定市", "130000"},
            {"130602", "竞秀区", "130600"},
            {"130606", "莲池区", "130600"},
            {"130607", "满城区", "130600"},
            {"320000", "江苏省", ""},
            {"320100", "南京市", "320000"},
            {"320102", "玄武区", "320100"},
            {"320104", "秦淮区", "320100"},
            {"320106", "鼓楼区", "320100"},
            {"320500", "苏州市", "320000"},
            {"320505", "虎丘区", "320500"},
            {"320506", "吴中区", "320500"},
            {"320508", "姑苏区", "320500"},
            {"330000", "浙江省", ""},
            {"330100", "杭州市", "330000"},
            {"330106", "西湖区", "330100"},
            {"330110", "余杭区", "330100"},
            {"370000", "山东省", ""},
            {"370100", "济南市", "370000"},
            {"370102", "历下区", "370100"},
            {"370103", "市中区", "370100"},
            {"370104", "槐荫区", "370100"},
            {"370200", "青岛市", "370000"},
            {"370202", "市南区", "370200"},
            {"370203", "市北区", "370200"},
            {"370211", "黄岛区", "370200"},
            {"370212", "崂山区", "370200"},
            {"410000", "河南省", ""},
            {"410100", "郑州市", "410000"},
            {"410102", "中原区", "410100"},
            {"410105", "金水区", "410100"},
            {"440000", "广东省", ""},
            {"440100", "广州市", "440000"},
            {"440103", "荔湾区", "440100"},
            {"440104", "越秀区", "440100"},
            {"440106", "天河区", "440100"},
            {"440300", "深圳市", "440000"},
            {"440303", "罗湖区", "440300"},
            {"440304", "福田区", "440300"},
            {"440305", "南山区", "440300"},
    };

    private static List<AddressBean> provinceList;
    // province code -> its city list, city code -> its district list
    private static Map<String, List<AddressBean>> cityMap;
    private static Map<String, List<AddressBean>> districtMap;

    public static synchronized void initData() {
        if (provinceList != null) {
            return;
        }
        provinceList = new ArrayList<>();
        cityMap = new HashMap<>();
        districtMap = new HashMap<>();
        for (String[] region : REGIONS) {
            String code = region[0];
            String parent = region[2];
            if (parent.length() == 0) {
                provinceList.add(newBean(code, region[1], parent));
                List<AddressBean> cities = new ArrayList<>();
                cities.add(newBean(code, region[1], code));
                cityMap.put(code, cities);
            } else if (cityMap.containsKey(parent)) {
                cityMap.get(parent).add(newBean(code, region[1], parent));
                List<AddressBean> districts = new ArrayList<>();
                districts.add(newBean(code, region[1], code));
                districtMap.put(code, districts);
            } else {
                districtMap.get(parent).add(newBean(code, region[1], parent));
            }
        }
    }

    private static AddressBean newBean(String code, String name, String parentCode) {
        AddressBean bean = new AddressBean();
        bean.setCityCode(code);
        bean.setCityName(name);
        bean.setCityInCode(parentCode);
        return bean;
    }

    public static synchronized List<AddressBean> getProvinceList() {
        initData();
        return provinceList;
    }

    /**
     * The cities of a province (the whole province first); empty for an unknown code.
     */
    public static synchronized List<AddressBean> getCityList(String provinceCode) {
        initData();
        List<AddressBean> list = cityMap.get(provinceCode);
        return list != null ? list : new ArrayList<AddressBean>();
    }

    /**
     * The districts of a city (the whole city first); empty for an unknown code.
     */
    public static synchronized List<AddressBean> getDistrictList(String cityCode) {
        initData();
        List<AddressBean> list = districtMap.get(cityCode);
        return list != null ? list : new ArrayList<AddressBean>();
    }

    /**
     * Clears the origin (type 0, isChoosed) or destination (type 1, isChoosed2) choice on every
     * city and district.
     */
    public static synchronized void clearDisrict(int type) {
        initData();
        List<List<AddressBean>> lists = new ArrayList<>(cityMap.values());
        lists.addAll(districtMap.values());
        for (List<AddressBean> list : lists) {
            for (AddressBean bean : list) {
                if (type == 0) {
                    bean.setChoosed(false);
                } else {
                    bean.setChoosed2(false);
                }
            }
        }
    }
}
