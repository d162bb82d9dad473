// Stand-in for the search SDK's address tips (com.amap.api.services.help.Inputtips), whose server
// cannot be reached here. It matches the keyword against the short table of places below (name,
// address or district), puts first those in the area asked, and answers on the main thread with
// AMapException.CODE_AMAP_SUCCESS.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    // name, address, district, city, city code, adcode, latitude, longitude, province
    private static final String[][] PLACES = {
            {"北京南站", "永外大街车站路12号", "丰台区", "北京市", "010", "110106", "39.865246", "116.378960", "北京市"},
            {"北京西站", "莲花池东路118号", "丰台区", "北京市", "010", "110106", "39.894870", "116.321497", "北京市"},
            {"天安门广场", "东长安街", "东城区", "北京市", "010", "110101", "39.903179", "116.397755", "北京市"},
            {"国贸大厦", "建国门外大街1号", "朝阳区", "北京市", "010", "110105", "39.908723", "116.459727", "北京市"},
            {"首都国际机场", "首都机场路", "顺义区", "北京市", "010", "110113", "40.079857", "116.603112", "北京市"},
            {"上海虹桥站", "申贵路1500号", "闵行区", "上海市", "021", "310112", "31.194062", "121.320205", "上海市"},
            {"上海站", "秣陵路303号", "静安区", "上海市", "021", "310106", "31.249601", "121.455704", "上海市"},
            {"外滩", "中山东一路", "黄浦区", "上海市", "021", "310101", "31.240001", "121.490317", "上海市"},
            {"外高桥港区", "港城路", "浦东新区", "上海市", "021", "310115", "31.357500", "121.593000", "上海市"},
            {"广州南站", "南站北路", "番禺区", "广州市", "020", "440113", "22.988520", "113.269310", "广东省"},
            {"广州塔", "阅江西路222号", "海珠区", "广州市", "020", "440105", "23.106475", "113.324520", "广东省"},
            {"白云国际机场", "机场路", "白云区", "广州市", "020", "440111", "23.392436", "113.298786", "广东省"},
            {"深圳北站", "致远中路", "龙华区", "深圳市", "0755", "440309", "22.609416", "114.029346", "广东省"},
            {"盐田港", "盐田路", "盐田区", "深圳市", "0755", "440308", "22.580000", "114.270000", "广东省"},
            {"深圳湾公园", "滨海大道", "南山区", "深圳市", "0755", "440305", "22.517000", "113.954000", "广东省"},
            {"兰州站", "火车站东路", "城关区", "兰州市", "0931", "620102", "36.033000", "103.852000", "甘肃省"},
            {"中山桥", "滨河中路", "城关区", "兰州市", "0931", "620102", "36.065000", "103.824000", "甘肃省"},
            {"兰州西站", "西津西路", "七里河区", "兰州市", "0931", "620103", "36.069000", "103.755000", "甘肃省"},
            {"天水南站", "陇昌路", "麦积区", "天水市", "0938", "620503", "34.570000", "105.880000", "甘肃省"},
            {"清水县人民政府", "永清镇东大街", "清水县", "天水市", "0938", "620521", "34.752000", "106.137000", "甘肃省"},
            {"中牟站", "人民路", "中牟县", "郑州市", "0371", "410122", "34.719000", "113.976000", "河南省"},
            {"萧山国际机场", "空港大道", "萧山区", "杭州市", "0571", "330109", "30.229500", "120.434400", "浙江省"},
            {"宁波东站", "福庆北路", "鄞州区", "宁波市", "0574", "330212", "29.870000", "121.615000", "浙江省"},
    };

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<Tip>();
        String keyword = query.keyword == null ? "" : query.keyword.trim();
        if (keyword.length() > 0) {
            int inArea = 0;
            for (String[] place : PLACES) {
                boolean matches = place[0].contains(keyword) || place[1].contains(keyword)
                        || place[2].contains(keyword);
                if (matches) {
                    Tip tip = new Tip(place[2] + place[1] + place[0], place[5], new LatLonPoint(
                            Double.parseDouble(place[6]), Double.parseDouble(place[7])));
                    // Unlike the SDK, which takes its tips from the web service, the list here is
                    // built from the table. Each in-area match goes in at index inArea, and each
                    // other match goes at the end. For example, with keyword 站 and city 上海市, 北京南站
                    // and 北京西站 are appended first, then 上海虹桥站 goes to 0 and 上海站 to 1.
                    tips.add(inArea(place, query.city) ? inArea++ : tips.size(), tip);
                }
            }
        }
        // The table match above runs on the calling thread, and only the callback is posted to the
        // main looper, unlike the SDK, whose asynchronous request does its work off the calling
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    /** Whether the place's province, city or district appears in the area label asked. */
    private static boolean inArea(String[] place, String label) {
        return !TextUtils.isEmpty(label) && (label.contains(place[8]) || label.contains(place[3]) || label.contains(place[2]));
    }
}
