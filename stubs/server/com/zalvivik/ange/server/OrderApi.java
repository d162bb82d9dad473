// Backend replacement: a stand-in for the app's server, which cannot be had. Cargo sources (list with
// region and filter conditions, detail, shipper phone) and the driver's orders (agreement, signing,
// confirmation, waybill list and detail, loading / unloading, cancellation, rating).
package com.zalvivik.ange.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.zalvivik.ange.server.BackendServer.fail;
import static com.zalvivik.ange.server.State.i;
import static com.zalvivik.ange.server.State.num;
import static com.zalvivik.ange.server.State.pick;
import static com.zalvivik.ange.server.State.s;

final class OrderApi {
    static final Map<String, String> TABS = new HashMap<>();

    static {
        TABS.put("待确认", State.WAITING);
        TABS.put("待运输", State.CONFIRM);
        TABS.put("运输中", State.RUNING);
        TABS.put("已完成", State.COMPLETE);
        TABS.put("已取消", State.CANCEL);
    }

    private OrderApi() {
    }

    static void register(BackendServer sv) {
        State st = sv.state;
        sv.on("page/cargo/index", null, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : State.all(st.list("cargos"))) if (i(c, "status") == 1 && matches(c, r)) out.add(c);
            return sv.page(r, out, OrderApi::listItem);
        });
        sv.on("page/cargo/info", "driver", r -> {
            JsonObject c = cargo(st, r.s("transport_order_id"));
            JsonObject d = pick(c, "transport_order_id,title,price_type,total_money,unit_price,cargo_type_classification,start_lat,start_lon,end_lat,end_lon,"
                    + "admin_desc,cargo_name,cargo_unit,cargo_number,vehicle_type,vehicle_length,start_date,start_time,end_date,end_time,use_time,up_function,last_pay_day,created_at");
            d.addProperty("start_address", div(c.getAsJsonArray("start")) + s(c, "start_address"));
            d.addProperty("end_address", div(c.getAsJsonArray("end")) + s(c, "end_address"));
            d.addProperty("cargo_weight", weight(c, "cargo_item_weight"));
            JsonObject o = active(st, r.me, s(c, "transport_order_id"));
            d.addProperty("order_id", o == null ? "" : s(o, "order_id"));
            return d;
        });
        sv.on("page/cargo/getPhone", "driver", r -> {
            verified(r.me);
            JsonObject d = new JsonObject();
            d.addProperty("phone", s(cargo(st, r.s("transport_order_id")), "send_user_phone"));
            return d;
        });

        sv.on("page/order/index", "driver", r -> {
            String id = r.s("transport_order_id");
            JsonObject c = st.cargo(id);
            JsonObject mine = st.order(id);
            if (c == null && mine != null && s(mine, "driver_id").equals(s(r.me, "id"))) c = st.cargo(s(mine, "transport_order_id"));
            if (c == null) throw fail("货源不存在");
            JsonObject d = pick(c, "transport_order_id,start_date,start_time,end_date,end_time,start_address,end_address,cargo_name,cargo_number,cargo_item_weight,"
                    + "cargo_item_cube,price_type,unit_price,cargo_type_classification,total_money,cargo_unit,last_pay_day,admin_desc,start_lat,start_lon,end_lat,end_lon");
            d.add("start_division", division(c.getAsJsonArray("start")));
            d.add("end_division", division(c.getAsJsonArray("end")));
            JsonObject v = DriverApi.defaultVehicle(r.me);
            d.addProperty("vehicle_id", v == null ? "" : s(v, "vehicle_id"));
            d.addProperty("vehicle_number", s(v, "vehicle_number"));
            d.addProperty("vehicle_length", s(v, "vehicle_length"));
            d.addProperty("vehicle_type", s(v, "vehicle_type_name"));
            return d;
        });
        sv.on("page/order/signOrder", "driver", r -> {
            verified(r.me);
            JsonObject c = cargo(st, r.s("transport_order_id"));
            if (i(c, "status") != 1) throw fail("该货源已下架");
            if (active(st, r.me, s(c, "transport_order_id")) != null) throw fail("您已签署过该货源的协议");
            JsonObject v = State.find(r.me.getAsJsonArray("vehicles"), "vehicle_id", r.s("vehicle_id"));
            if (v == null || !v.get("active").getAsBoolean()) throw fail("请选择承运车辆");
            String now = State.now();
            JsonObject o = new JsonObject();
            o.addProperty("order_id", st.newId());
            o.addProperty("transport_order_id", i(c, "transport_order_id"));
            o.addProperty("driver_id", i(r.me, "id"));
            o.addProperty("vehicle_id", i(v, "vehicle_id"));
            o.addProperty("status", State.WAITING);
            for (String k : new String[]{"cancel_status", "cancel_at", "send_user_confirm", "up_cargo_number"}) o.addProperty(k, "");
            o.addProperty("driver_confirm", now);
            o.addProperty("created_at", now);
            o.add("up_imgs", new JsonArray());
            o.add("down_imgs", new JsonArray());
            o.add("evaluate", null);
            for (String k : Arrays.asList("total_money", "last_pay_day", "start_date", "start_time", "end_date", "end_time", "start_address", "end_address",
                    "start_code", "start_lon", "start_lat", "end_code", "end_lon", "end_lat", "cargo_number")) {
                if (!r.s(k).isEmpty() && !r.s(k).equals("null")) o.addProperty(k, r.s(k));
            }
            State.prepend(st.list("orders"), o);
            JsonObject d = new JsonObject();
            d.addProperty("order_id", s(o, "order_id"));
            r.message = "签约成功";
            return d;
        });
        sv.on("page/order/getOrder", "driver", r -> pick(view(st, mine(st, r)), "order_id,transport_order_id,status,cancel_status,admin_desc,start_division,end_division,"
                + "start_address,end_address,start_date,start_time,end_date,end_time,cargo_weight,cargo_name,vehicle_length,vehicle_type,vehicle_number,down_money,"
                + "price_type,unit_price,cargo_type_classification,total_money,last_pay_day,send_user_confirm,send_user_name,send_user_phone,send_enterprise_address,"
                + "driver_name,driver_phone,driver_confirm"));
        sv.on("page/order/driverConfirm", "driver", r -> {
            verified(r.me);
            JsonObject o = mine(st, r);
            String status = s(o, "status");
            if (status.equals(State.CANCEL) && s(o, "cancel_status").equals(State.CANCEL_WAITING_DRIVER)) {
                o.addProperty("cancel_status", State.CANCEL_CONFIRM);
            } else if (status.equals(State.WAITING) && s(o, "driver_confirm").isEmpty()) {
                o.addProperty("driver_confirm", State.now());
                if (!s(o, "send_user_confirm").isEmpty()) o.addProperty("status", State.CONFIRM);
            } else {
                throw fail("当前运单状态无需确认");
            }
            r.message = "确认成功";
            return new JsonObject();
        });
        sv.on("page/order/getOrderList", "driver", r -> {
            String status = TABS.get(r.s("tab"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : State.all(st.list("orders"))) {
                if (s(o, "driver_id").equals(s(r.me, "id")) && (status == null || s(o, "status").equals(status))) out.add(o);
            }
            return sv.page(r, out, o -> {
                JsonObject d = pick(view(st, o), "order_id,transport_order_id,status,cancel_status,cancel_at,start_division,end_division,start_date,start_time,"
                        + "end_date,end_time,driver_confirm,send_user_confirm,send_user_name,send_user_phone,admin_desc,start_code,end_code,total_money,cargo_name");
                d.addProperty("evaluate", o.get("evaluate").isJsonNull() ? 0 : 1);
                return d;
            });
        });
        sv.on("page/order/getOrderInfo", "driver", r -> pick(view(st, mine(st, r)), "order_id,transport_order_id,status,cancel_status,cancel_at,start_division,"
                + "end_division,start_address,end_address,start_date,end_date,start_time,end_time,send_user_name,send_user_phone,receiving_user_name,"
                + "receiving_user_phone,driver_confirm,send_user_confirm,created_at,price_type,unit_price,cargo_type_classification,total_money,admin_desc,"
                + "cargo_weight,cargo_cube,up_function,cargo_name,cargo_unit,cargo_number,up_cargo_number,up_imgs,down_imgs,evaluate,start_lat,start_lon,"
                + "end_lat,end_lon,start_code,end_code,vehicle_type,vehicle_length,vehicle_number"));
        sv.on("page/order/changeStatus", "driver", r -> {
            JsonObject o = mine(st, r);
            String to = r.need("change_to", "参数错误"), status = s(o, "status");
            JsonElement e = r.params.get("ext_data");
            JsonObject ext = e == null || e.isJsonNull() ? new JsonObject() : e.isJsonObject() ? e.getAsJsonObject() : JsonParser.parseString(e.getAsString()).getAsJsonObject();
            boolean up = to.equals(State.RUNING);
            if (up && !status.equals(State.CONFIRM) && !status.equals(State.RUNING)) throw fail("当前运单状态不能上传装货单");
            if (!up && !to.equals(State.COMPLETE)) throw fail("不支持的运单状态");
            if (!up && !status.equals(State.RUNING)) throw fail("请先上传装货单");
            JsonElement imgs = ext.get(up ? "up_img" : "down_img");
            if (imgs == null || !imgs.isJsonArray() || imgs.getAsJsonArray().size() == 0) throw fail(up ? "请上传装货单" : "请上传卸货单");
            String number = s(ext, "cargo_number");
            if (number.isEmpty()) throw fail(up ? "请填写装货数量" : "请填写卸货数量");
            o.add(up ? "up_imgs" : "down_imgs", imgs);
            o.addProperty(up ? "up_cargo_number" : "cargo_number", number);
            o.addProperty(up ? "loaded_at" : "completed_at", State.now());
            o.addProperty("status", to);
            if (!up) {
                String now = State.now();
                JsonObject bill = new JsonObject();
                bill.addProperty("driver_bill_id", st.newId());
                bill.addProperty("order_id", i(o, "order_id"));
                bill.addProperty("title", "运费收入-运单" + s(o, "transport_order_id"));
                bill.addProperty("amount", State.money(num(s(view(st, o), "total_money"))));
                bill.addProperty("status", State.BILL_CREATE);
                bill.addProperty("happen_date", now.substring(0, 10));
                bill.addProperty("happen_time", now.substring(11, 16));
                bill.addProperty("created_at", now);
                State.prepend(r.me.getAsJsonArray("transport_bills"), bill);
            }
            r.message = "提交成功";
            return new JsonObject();
        });
        sv.on("page/order/driverCancel", "driver", r -> {
            JsonObject o = mine(st, r);
            String status = s(o, "status");
            if (status.equals(State.CANCEL)) {
                if (!s(o, "cancel_status").equals(State.CANCEL_WAITING_DRIVER)) throw fail("该运单已取消");
                o.addProperty("cancel_status", State.CANCEL_CONFIRM);
                r.message = "已确认取消";
            } else if (status.equals(State.WAITING) || status.equals(State.CONFIRM)) {
                o.addProperty("status", State.CANCEL);
                o.addProperty("cancel_status", State.CANCEL_WAITING_SENDER);
                o.addProperty("cancel_at", State.now());
                r.message = "已申请取消，等待货主确认";
            } else {
                throw fail("运输中或已完成的运单不能取消");
            }
            return new JsonObject();
        });
        sv.on("evaluate", "driver", r -> {
            JsonObject o = mine(st, r);
            if (!s(o, "status").equals(State.COMPLETE)) throw fail("运单完成后才能评价");
            if (!o.get("evaluate").isJsonNull()) throw fail("该运单已评价");
            BigDecimal star = num(r.s("star"));
            if (star.signum() <= 0 || star.compareTo(BigDecimal.valueOf(5)) > 0) throw fail("请评分");
            JsonObject ev = new JsonObject();
            ev.addProperty("star", star.stripTrailingZeros().scale() <= 0 ? (Number) star.intValue() : (Number) star.doubleValue());
            ev.addProperty("content", r.s("content"));
            ev.addProperty("created_at", State.now());
            o.add("evaluate", ev);
            r.message = "评价成功";
            return new JsonObject();
        });
    }

    private static void verified(JsonObject me) {
        if (i(me, "driver_status") == 1) throw fail("请等待认证通过");
        if (i(me, "driver_status") != 2) throw fail("请先完成认证");
    }

    private static JsonObject cargo(State st, String id) {
        JsonObject c = st.cargo(id);
        if (c == null) throw fail("货源不存在");
        return c;
    }

    /** The caller's order named by order_id. */
    private static JsonObject mine(State st, BackendServer.Req r) {
        JsonObject o = st.order(r.s("order_id"));
        if (o == null || !s(o, "driver_id").equals(s(r.me, "id"))) throw fail("运单不存在");
        return o;
    }

    /** The driver's order on a cargo source that is not cancelled, or null. */
    private static JsonObject active(State st, JsonObject me, String transportOrderId) {
        for (JsonObject o : State.all(st.list("orders"))) {
            if (s(o, "driver_id").equals(s(me, "id")) && s(o, "transport_order_id").equals(transportOrderId) && !s(o, "status").equals(State.CANCEL)) return o;
        }
        return null;
    }

    /** An order joined with its cargo source, driver and vehicle (order fields win). */
    static JsonObject view(State st, JsonObject o) {
        JsonObject c = st.cargo(s(o, "transport_order_id")), v = c.deepCopy();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) v.add(e.getKey(), e.getValue());
        JsonArray start = c.getAsJsonArray("start"), end = c.getAsJsonArray("end");
        v.addProperty("start_division", div(start));
        v.addProperty("end_division", div(end));
        if (s(v, "start_code").isEmpty()) v.addProperty("start_code", start.get(5).getAsString());
        if (s(v, "end_code").isEmpty()) v.addProperty("end_code", end.get(5).getAsString());
        v.addProperty("cargo_weight", weight(v, "cargo_item_weight"));
        v.addProperty("cargo_cube", weight(v, "cargo_item_cube"));
        JsonObject d = st.driver(s(o, "driver_id"));
        JsonObject car = State.find(d.getAsJsonArray("vehicles"), "vehicle_id", s(o, "vehicle_id"));
        v.addProperty("driver_name", s(d, "name"));
        v.addProperty("driver_phone", s(d, "phone"));
        v.addProperty("vehicle_number", s(car, "vehicle_number"));
        v.addProperty("vehicle_type", s(car, "vehicle_type_name"));
        v.addProperty("vehicle_length", s(car, "vehicle_length"));
        return v;
    }

    private static JsonObject listItem(JsonObject c) {
        JsonObject d = pick(c, "transport_order_id,title,created_at_time_tran,cargo_name,cargo_unit,use_time,up_function,vehicle_type,vehicle_length,"
                + "start_lat,start_lon,end_lat,end_lon,price_type,total_money,unit_price,cargo_type_classification");
        JsonArray start = c.getAsJsonArray("start"), end = c.getAsJsonArray("end");
        d.addProperty("start_city_name", start.get(2).getAsString());
        d.addProperty("start_district_name", start.get(4).getAsString());
        d.addProperty("end_city_name", end.get(2).getAsString());
        d.addProperty("end_district_name", end.get(4).getAsString());
        d.addProperty("cargo_weight", weight(c, "cargo_item_weight"));
        return d;
    }

    /** "河南省郑州市中原区" from [province, code, city, code, district, code]. */
    static String div(JsonArray a) {
        String p = a.get(0).getAsString(), c = a.get(2).getAsString();
        return p + (c.equals(p) ? "" : c) + a.get(4).getAsString();
    }

    private static JsonObject division(JsonArray a) {
        JsonObject d = new JsonObject();
        String[] names = {"province", "city", "district"};
        for (int n = 0; n < 3; n++) {
            JsonObject part = new JsonObject();
            part.addProperty("name", a.get(2 * n).getAsString());
            part.addProperty("code", a.get(2 * n + 1).getAsString());
            d.add(names[n], part);
        }
        return d;
    }

    /** cargo_number times the per-item weight (or cube). */
    private static String weight(JsonObject c, String perItem) {
        return num(s(c, "cargo_number")).multiply(num(s(c, perItem))).stripTrailingZeros().toPlainString();
    }

    /** The filters HomeFragment sends: start_code / end_code lists, use_car_type, use_time, weights and quoted "[a, b]" lists. */
    private static boolean matches(JsonObject c, BackendServer.Req r) {
        if (!inRegion(c.getAsJsonArray("start"), codes(r, "start_code")) || !inRegion(c.getAsJsonArray("end"), codes(r, "end_code"))) return false;
        if (!r.s("use_car_type").matches("|0") && !r.s("use_car_type").equals(s(c, "use_car_type"))) return false;
        if (!r.s("use_time").matches("|0") && !r.s("use_time").equals(s(c, "use_time_code"))) return false;
        BigDecimal w = num(weight(c, "cargo_item_weight"));
        if (!r.s("min_weight").isEmpty() && w.compareTo(num(r.s("min_weight"))) < 0) return false;
        if (!r.s("max_weight").isEmpty() && w.compareTo(num(r.s("max_weight"))) > 0) return false;
        List<String> lengths = codes(r, "vehicle_length"), types = codes(r, "vehicle_type"), cargoTypes = codes(r, "cargo_type");
        if (!cargoTypes.isEmpty() && !cargoTypes.contains(s(c, "cargo_type"))) return false;
        return anyCode(c.getAsJsonArray("vehicle_type"), types, false) && anyCode(c.getAsJsonArray("vehicle_length"), lengths, true);
    }

    private static boolean inRegion(JsonArray place, List<String> codes) {
        if (codes.isEmpty()) return true;
        for (int n = 1; n < 6; n += 2) if (codes.contains(place.get(n).getAsString())) return true;
        return false;
    }

    private static boolean anyCode(JsonArray items, List<String> wanted, boolean numeric) {
        if (wanted.isEmpty()) return true;
        for (JsonElement e : items) {
            String code = s(e.getAsJsonObject(), "code");
            for (String w : wanted) if (numeric ? num(w).compareTo(num(code)) == 0 : w.equals(code)) return true;
        }
        return false;
    }

    private static List<String> codes(BackendServer.Req r, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = r.params.get(key);
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
        } else {
            for (String x : e.getAsString().replaceAll("[\"\\[\\]\\\\]", "").split(",")) out.add(x.trim());
        }
        out.removeIf(x -> x.isEmpty() || x.equals("0"));
        return out;
    }
}
