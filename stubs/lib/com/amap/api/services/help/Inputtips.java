// Stand-in for the search SDK's address tips (com.amap.api.services.help.Inputtips), whose server
// cannot be reached here. It matches the keyword against the short table of places below (name,
// address or district), in the city asked, and answers on the main thread with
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

    // name, address, district, city, city code, adcode, latitude, longitude
    private static final String[][] PLACES = {
            {"北京南站", "永外大街车站路12号", "丰台区", "北京市", "010", "110106", "39.865246", "116.378960"},
            {"北京西站", "莲花池东路118号", "丰台区", "北京市", "010", "110106", "39.894870", "116.321497"},
            {"天安门广场", "东长安街", "东城区", "北京市", "010", "110101", "39.903179", "116.397755"},
            {"国贸大厦", "建国门外大街1号", "朝阳区", "北京市", "010", "110105", "39.908723", "116.459727"},
            {"首都国际机场", "首都机场路", "顺义区", "北京市", "010", "110113", "40.079857", "116.603112"},
            {"上海虹桥站", "申贵路1500号", "闵行区", "上海市", "021", "310112", "31.194062", "121.320205"},
            {"上海站", "秣陵路303号", "静安区", "上海市", "021", "310106", "31.249601", "121.455704"},
            {"外滩", "中山东一路", "黄浦区", "上海市", "021", "310101", "31.240001", "121.490317"},
            {"外高桥港区", "港城路", "浦东新区", "上海市", "021", "310115", "31.357500", "121.593000"},
            {"广州南站", "南站北路", "番禺区", "广州市", "020", "440113", "22.988520", "113.269310"},
            {"广州塔", "阅江西路222号", "海珠区", "广州市", "020", "440105", "23.106475", "113.324520"},
            {"白云国际机场", "机场路", "白云区", "广州市", "020", "440111", "23.392436", "113.298786"},
            {"深圳北站", "致远中路", "龙华区", "深圳市", "0755", "440309", "22.609416", "114.029346"},
            {"盐田港", "盐田路", "盐田区", "深圳市", "0755", "440308", "22.580000", "114.270000"},
            {"深圳湾公园", "滨海大道", "南山区", "深圳市", "0755", "440305", "22.517000", "113.954000"},
            {"兰州站", "火车站东路", "城关区", "兰州市", "0931", "620102", "36.033000", "103.852000"},
            {"中山桥", "滨河中路", "城关区", "兰州市", "0931", "620102", "36.065000", "103.824000"},
            {"兰州西站", "西津西路", "七里河区", "兰州市", "0931", "620103", "36.069000", "103.755000"},
            {"天水南站", "陇昌路", "麦积区", "天水市", "0938", "620503", "34.570000", "105.880000"},
            {"清水县人民政府", "永清镇东大街", "清水县", "天水市", "0938", "620521", "34.752000", "106.137000"},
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
            for (String[] place : PLACES) {
                boolean matches = place[0].contains(keyword) || place[1].contains(keyword)
                        || place[2].contains(keyword);
                if (matches && inCity(place, query.city)) {
                    tips.add(new Tip(place[2] + place[1] + place[0], place[5], new LatLonPoint(
                            Double.parseDouble(place[6]), Double.parseDouble(place[7]))));
                }
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    private static boolean inCity(String[] place, String city) {
        if (TextUtils.isEmpty(city)) {
            return true;
        }
        String asked = city.trim();
        String name = place[3].endsWith("市") ? place[3].substring(0, place[3].length() - 1) : place[3];
        return asked.startsWith(name) || asked.equals(place[4])
                || (asked.matches("\\d{6}") && place[5].startsWith(asked.substring(0, 4)));
    }
}
