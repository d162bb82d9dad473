// Backend replacement: a stand-in for the app's server, which cannot be had. Driver paths: profile,
// verification (ID card, licences, set_info), vehicles, bank cards, wallet, withdrawals and bills.
package com.zalvivik.ange.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.zalvivik.ange.server.BackendServer.fail;
import static com.zalvivik.ange.server.State.i;
import static com.zalvivik.ange.server.State.pick;
import static com.zalvivik.ange.server.State.s;

final class DriverApi {
    /** Fields of set_info that belong to the driver; the rest describe the vehicle. */
    static final List<String> PERSONAL = Arrays.asList("city", "user_img", "identity_document_number", "name", "driver_number", "driver_card_issueby",
            "qualification_certificate_number", "driver_card_start_at", "driver_card_end_at", "driver_and_car_img", "driver_lic_side_pic_url");

    private DriverApi() {
    }

    static void register(BackendServer sv) {
        State st = sv.state;
        sv.on("driver/get_info", "driver", r -> info(r.me));
        sv.on("driver/set_password", "driver", r -> {
            String p = r.need("new_password", "请输入新密码");
            if (!p.matches("(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,20}")) throw fail("请输入6-20位字母和数字组合的密码");
            r.me.addProperty("password", p);
            r.me.addProperty("is_set_password", 1);
            r.message = "密码设置成功";
            return new JsonObject();
        });
        sv.on("driver/change_img", "driver", r -> {
            r.me.addProperty("user_img", r.need("img", "请上传头像"));
            return new JsonObject();
        });
        sv.on("driver/uploadLocation", "driver", r -> {
            JsonObject loc = new JsonObject();
            loc.addProperty("driver_id", i(r.me, "id"));
            loc.addProperty("longitude", r.need("longitude", "定位信息不完整"));
            loc.addProperty("latitude", r.need("latitude", "定位信息不完整"));
            loc.addProperty("time", State.now());
            st.list("locations").add(loc);
            r.me.add("location", loc);
            return new JsonObject();
        });

        sv.on("driver/id_card", "driver", r -> {
            JsonObject d = sv.recognize(r, "id_card_img", "img", "身份证识别失败，请上传清晰的身份证人像面", "name", "id_number");
            r.me.addProperty("id_card_img", s(d, "img"));
            return d;
        });
        sv.on("driver/id_card_back", "driver", r -> {
            JsonObject d = sv.recognize(r, "id_card_img_back", "id_card_back_img", "身份证识别失败，请上传清晰的身份证国徽面", "city_name", "adcode");
            r.me.addProperty("id_card_back_img", s(d, "id_card_back_img"));
            return d;
        });
        sv.on("driver/driver_card", "driver", r -> {
            JsonObject d = sv.recognize(r, "driver_card_img", "img", "驾驶证识别失败，请上传清晰的驾驶证照片", "driver_number");
            r.me.addProperty("drive_card_img", s(d, "img"));
            return d;
        });
        sv.on("driver/vehicle_card", "driver", r -> {
            JsonObject d = sv.recognize(r, "vehicle_card_img", "vehicle_license_img", "行驶证识别失败，请上传清晰的行驶证照片", "vehicle_number");
            JsonObject v = d.deepCopy();
            v.addProperty("vehicle_id", st.newId());
            v.addProperty("active", false);
            v.addProperty("is_default", 0);
            r.me.getAsJsonArray("vehicles").add(v);
            d.addProperty("id", s(v, "vehicle_id"));
            d.addProperty("driver_id", i(r.me, "id"));
            d.addProperty("status", "0");
            d.addProperty("created_at", State.now());
            return d;
        });
        sv.on("driver/set_info", "driver", r -> setInfo(st, r));
        sv.on("driver/append_vehicle", "driver", r -> {
            JsonObject v = attach(st, r, false);
            JsonObject d = new JsonObject();
            d.addProperty("vehicle_id", s(v, "vehicle_id"));
            r.message = "车辆已添加";
            return d;
        });
        sv.on("driver/vehicle_list", "driver", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject v : vehicles(r.me)) out.add(vehicleView(v));
            return out;
        });
        sv.on("driver/changeDefaultVehicle", "driver", r -> {
            JsonObject v = own(r.me, r.s("vehicle_id"));
            for (JsonObject o : vehicles(r.me)) o.addProperty("is_default", o == v ? 1 : 0);
            r.message = "已设为默认车辆";
            return new JsonObject();
        });
        sv.on("driver/delete_vehicle", "driver", r -> {
            JsonObject v = own(r.me, r.s("vehicle_id"));
            for (JsonObject o : State.all(st.list("orders"))) {
                if (s(o, "vehicle_id").equals(s(v, "vehicle_id")) && (s(o, "status").equals(State.CONFIRM) || s(o, "status").equals(State.RUNING))) {
                    throw fail("该车辆有进行中的运单，暂不能删除");
                }
            }
            r.me.getAsJsonArray("vehicles").remove(v);
            List<JsonObject> rest = vehicles(r.me);
            if (i(v, "is_default") == 1 && !rest.isEmpty()) rest.get(0).addProperty("is_default", 1);
            r.message = "删除成功";
            return new JsonObject();
        });

        sv.on("page/my/get_driver_amount", "driver", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("amount", s(r.me, "amount"));
            return d;
        });
        sv.on("driver/get_bank_card_list", "driver", r -> r.me.getAsJsonArray("bank_cards"));
        sv.on("driver/remove_bank_card", "driver", r -> {
            JsonObject card = State.find(r.me.getAsJsonArray("bank_cards"), "bank_card_id", r.s("bank_card_id"));
            if (card == null) throw fail("银行卡不存在");
            r.me.getAsJsonArray("bank_cards").remove(card);
            r.message = "解绑成功";
            return new JsonObject();
        });
        sv.on("driver/bank_card_info", "driver", r -> {
            JsonObject d = sv.recognize(r, "band_card", "img", "银行卡识别失败，请上传清晰的银行卡正面照片", "bank_card_number", "bank_name");
            JsonObject bank = State.find(st.list("banks"), "name", s(d, "bank_name"));
            if (!d.has("bank_code")) d.addProperty("bank_code", bank == null ? "" : s(bank, "code"));
            if (!d.has("bank_card_type")) d.addProperty("bank_card_type", "1");
            if (!d.has("valid_date")) d.addProperty("valid_date", "");
            return d;
        });
        sv.on("driver/bind_card", "driver", r -> {
            String name = r.need("name", "请输入持卡人姓名");
            String number = r.need("bank_card_number", "请输入银行卡号").replace(" ", "");
            if (!number.matches("\\d{12,19}")) throw fail("银行卡号格式不正确");
            String bankName = r.need("bank_name", "请选择开户银行");
            if (!s(r.me, "name").isEmpty() && !s(r.me, "name").equals(name)) throw fail("持卡人姓名与实名认证信息不一致");
            if (State.find(r.me.getAsJsonArray("bank_cards"), "bank_card_number", number) != null) throw fail("该银行卡已绑定");
            String phone = r.need("phone", "请输入预留手机号");
            if (!phone.matches("1[3-9]\\d{9}")) throw fail("请输入正确的预留手机号");
            JsonObject card = new JsonObject();
            card.addProperty("bank_card_id", st.newId());
            card.addProperty("name", name);
            card.addProperty("bank_name", bankName);
            JsonObject bank = State.find(st.list("banks"), "name", bankName);
            String code = r.s("bank_code");
            card.addProperty("bank_code", code.isEmpty() || code.equals("null") ? (bank == null ? "" : s(bank, "code")) : code);
            card.addProperty("bank_card_number", number);
            for (String k : new String[]{"sub_bank_name", "phone", "address1", "address2", "address3", "bank_card_type", "valid_date", "img"}) card.addProperty(k, r.s(k));
            r.me.getAsJsonArray("bank_cards").add(card);
            r.message = "绑定成功";
            return new JsonObject();
        });
        sv.on("driver/apply_withdraw", "driver", r -> {
            BigDecimal money = State.num(r.need("money", "请输入提现金额"));
            BigDecimal balance = State.num(s(r.me, "amount"));
            if (money.signum() <= 0 || money.scale() > 2) throw fail("请输入正确的提现金额");
            if (money.compareTo(balance) > 0) throw fail("提现金额不能大于可提现余额");
            JsonArray cards = r.me.getAsJsonArray("bank_cards");
            JsonObject card = r.s("bank_card_id").isEmpty() ? (cards.size() > 0 ? cards.get(0).getAsJsonObject() : null)
                    : State.find(cards, "bank_card_id", r.s("bank_card_id"));
            if (card == null) throw fail("请先绑定银行卡");
            r.me.addProperty("amount", State.money(balance.subtract(money)));
            String now = State.now();
            JsonObject w = new JsonObject();
            w.addProperty("id", st.newId());
            w.addProperty("title", "提现");
            w.addProperty("bank_name", s(card, "bank_name"));
            w.addProperty("bank_card_no", s(card, "bank_card_number"));
            w.addProperty("amount", "-" + State.money(money));
            w.addProperty("status", State.BILL_CREATE);
            w.addProperty("happen_date", now.substring(0, 10));
            w.addProperty("happen_time", now.substring(11, 16));
            State.prepend(r.me.getAsJsonArray("withdrawals"), w);
            JsonObject d = new JsonObject();
            d.addProperty("amount", s(r.me, "amount"));
            r.message = "提现申请已提交";
            return d;
        });
        sv.on("page/my/driver_bill", "driver", r -> sv.page(r, byMonth(r, "withdrawals"), w -> w));
        sv.on("page/my/get_transport_order_bill", "driver", r -> sv.page(r, byMonth(r, "transport_bills"), b -> b));
        sv.on("page/my/get_transport_order_bill_info", "driver", r -> {
            JsonObject b = State.find(r.me.getAsJsonArray("transport_bills"), "driver_bill_id", r.s("driver_bill_id"));
            if (b == null) throw fail("账单不存在");
            return b;
        });
    }

    static JsonObject info(JsonObject me) {
        JsonObject d = pick(me, "phone,name,user_img,id_card_img,drive_card_img,identity_document_number,city,driver_status,is_set_password");
        d.addProperty("driver_id", i(me, "id"));
        JsonObject v = defaultVehicle(me);
        d.addProperty("vehicle_id", v == null ? "" : s(v, "vehicle_id"));
        d.addProperty("vehicle_number", s(v, "vehicle_number"));
        d.addProperty("vehicle_length", s(v, "vehicle_length"));
        d.addProperty("vehicle_type_name", s(v, "vehicle_type_name"));
        return d;
    }

    private static JsonElement setInfo(State st, BackendServer.Req r) {
        boolean full = r.params.has("name") || r.params.has("identity_document_number");
        if (full) {
            r.need("name", "请上传身份证人像面");
            r.need("identity_document_number", "请上传身份证人像面");
            r.need("user_img", "请上传本人照片");
            r.need("driver_number", "请上传驾驶证");
        }
        attach(st, r, full);
        JsonObject sub = new JsonObject();
        sub.addProperty("driver_id", i(r.me, "id"));
        sub.addProperty("time", State.now());
        sub.add("params", r.params.deepCopy());
        st.list("submissions").add(sub);
        if (full) {
            for (String k : PERSONAL) if (!r.s(k).isEmpty() && !r.s(k).equals("null")) r.me.addProperty(k, r.s(k));
            r.me.addProperty("driver_status", 1);
        }
        JsonObject d = new JsonObject();
        d.addProperty("driver_id", i(r.me, "id"));
        d.addProperty("msg", full ? "资料已提交，平台将在1个工作日内完成审核" : "车辆信息已提交");
        r.message = "提交成功";
        return d;
    }

    /** Puts the vehicle recognised by vehicle_card (vehicle_id) among the driver's vehicles, with the sent fields. */
    private static JsonObject attach(State st, BackendServer.Req r, boolean full) {
        int status = i(r.me, "driver_status");
        if (!full && (status == 0 || status == 3)) throw fail("请先完成身份认证");
        JsonObject v = State.find(r.me.getAsJsonArray("vehicles"), "vehicle_id", r.s("vehicle_id"));
        // Without a vehicle_id: the licence recognised last.
        if (v == null) for (JsonObject o : State.all(r.me.getAsJsonArray("vehicles"))) if (!o.get("active").getAsBoolean()) v = o;
        if (v == null) throw fail("请上传行驶证");
        if (r.route.endsWith("set_info")) r.need("vehicle_car_type", "请选择车辆类型");
        if (!v.get("active").getAsBoolean() && vehicles(r.me).size() >= 3) throw fail("最多只能添加三辆车");
        for (String k : r.params.keySet()) {
            String value = r.s(k);
            if (!PERSONAL.contains(k) && !k.equals("vehicle_id") && !value.isEmpty() && !value.equals("null")) v.addProperty(k, value);
        }
        JsonObject type = State.find(st.list("car_types"), "code", s(v, "vehicle_car_type"));
        if (type != null) v.addProperty("vehicle_type_name", s(type, "name"));
        if (!v.get("active").getAsBoolean()) {
            v.addProperty("is_default", defaultVehicle(r.me) == null ? 1 : 0);
            v.addProperty("active", true);
        }
        return v;
    }

    static List<JsonObject> vehicles(JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : State.all(me.getAsJsonArray("vehicles"))) if (v.get("active").getAsBoolean()) out.add(v);
        return out;
    }

    static JsonObject defaultVehicle(JsonObject me) {
        for (JsonObject v : vehicles(me)) if (i(v, "is_default") == 1) return v;
        return null;
    }

    static JsonObject own(JsonObject me, String vehicleId) {
        for (JsonObject v : vehicles(me)) if (s(v, "vehicle_id").equals(vehicleId)) return v;
        throw fail("车辆不存在");
    }

    static JsonObject vehicleView(JsonObject v) {
        return pick(v, "vehicle_id,vehicle_name,vehicle_number,vehicle_car_type,vehicle_type_name,vehicle_length,vehicle_width,vehicle_height,vehicle_tonnage,"
                + "license_plate_type_code,fuel_type,is_default");
    }

    private static List<JsonObject> byMonth(BackendServer.Req r, String list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : State.all(r.me.getAsJsonArray(list))) if (s(o, "happen_date").startsWith(r.s("month"))) out.add(o);
        return out;
    }
}
