// Stand-in for the search SDK's tips query (com.amap.api.services.help.InputtipsQuery), which is
// not used here. city may be a city name, a city code or an adcode.
package com.amap.api.services.help;

public class InputtipsQuery {
    final String keyword;
    final String city;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }
}
