// Backend replacement: a stand-in for the app's server, which cannot be had. Common paths (version,
// devices, SMS codes, uploads, code lists, feedback) and sign-in of drivers and traders.
package com.zalvivik.ange.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import static com.zalvivik.ange.server.BackendServer.fail;
import static com.zalvivik.ange.server.State.i;
import static com.zalvivik.ange.server.State.s;

final class CommonApi {
    private CommonApi() {
    }

    static void register(BackendServer sv) {
        State st = sv.state;
        sv.on("common/version", null, r -> st.root.get("version"));
        sv.on("common/get_phone", null, r -> new JsonPrimitive(s(st.root, "service_phone")));
        sv.on("common/bind_device", "any", r -> {
            r.me.addProperty("device_id", r.s("device_id"));
            return JsonNull.INSTANCE;
        });
        sv.on("common/un_bind_device", "any", r -> {
            r.me.addProperty("device_id", "");
            return JsonNull.INSTANCE;
        });
        sv.on("common/send_msg_code", null, r -> {
            String phone = r.need("phone", "请输入手机号码");
            if (r.s("type").equals("reset") && st.driverByPhone(phone) == null) throw fail("该手机号尚未注册");
            r.message = "验证码已发送";
            return sv.sendCode(phone);
        });
        sv.on("common/upload", null, r -> {
            BackendServer.Upload u = r.upload("upload");
            if (u == null) throw fail("请选择要上传的图片");
            JsonObject d = new JsonObject();
            d.addProperty("url", sv.store(u));
            r.message = "上传成功";
            return d;
        });
        sv.on("common/id_card_img", "any", r -> sv.recognize(r, "id_card_img", "img", "身份证识别失败，请上传清晰的身份证人像面", "name", "id_number"));
        sv.on("common/id_card_back", "any", r -> sv.recognize(r, "id_card_img_back", "id_card_back_img", "身份证识别失败，请上传清晰的身份证国徽面", "city_name", "adcode"));
        sv.on("common/bank_code", null, r -> st.list("banks"));
        sv.on("vehicle/get_car_type", null, r -> st.list("car_types"));
        sv.on("common/get_license_plat_type_code", null, r -> st.list("plate_types"));
        sv.on("common/get_fuel_type", null, r -> st.list("fuel_types"));
        sv.on("page/cargo/condition", null, r -> st.root.get("conditions"));
        sv.on("common/get_car_brand", null, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject b : State.all(st.list("car_brands"))) out.add(State.pick(b, "id,name"));
            return out;
        });
        sv.on("common/get_car_vehicle", null, r -> {
            JsonObject brand = State.find(st.list("car_brands"), "id", r.need("car_brand_id", "请选择品牌"));
            if (brand == null) throw fail("品牌不存在");
            JsonArray out = new JsonArray(), models = brand.getAsJsonArray("models");
            for (int n = 0; n < models.size(); n++) {
                JsonObject m = new JsonObject();
                m.addProperty("id", i(brand, "id") * 100 + n + 1);
                m.addProperty("car_brand_id", i(brand, "id"));
                m.addProperty("name", models.get(n).getAsString());
                out.add(m);
            }
            return out;
        });

        sv.on("driver/phone_login", null, r -> {
            String phone = checked(sv, r);
            JsonObject d = st.driverByPhone(phone);
            if (d == null) d = newDriver(st, phone);
            r.message = "登录成功";
            return driverLogin(sv, d);
        });
        sv.on("driver/password_login", null, r -> {
            JsonObject d = st.driverByPhone(r.need("phone", "请输入手机号码"));
            String password = r.need("password", "请输入密码");
            if (d != null && s(d, "password").isEmpty()) throw fail("该账号未设置密码，请使用验证码登录");
            if (d == null || !s(d, "password").equals(password)) throw fail("手机号或密码错误");
            r.message = "登录成功";
            return driverLogin(sv, d);
        });
        sv.on("driver/reset_password", null, r -> {
            String password = r.need("new_password", "请输入新密码");
            if (password.length() < 6 || password.length() > 20) throw fail("密码长度为6-20位");
            String phone = checked(sv, r);
            JsonObject d = st.driverByPhone(phone);
            if (d == null) throw fail("该手机号尚未注册");
            d.addProperty("password", password);
            d.addProperty("is_set_password", 1);
            r.message = "密码已重置";
            return driverLogin(sv, d);
        });
        sv.on("trade/login", null, r -> {
            String phone = checked(sv, r);
            JsonObject t = st.traderByPhone(phone);
            if (t == null) {
                t = new JsonObject();
                t.addProperty("id", st.newId());
                t.addProperty("phone", phone);
                t.addProperty("type", 0);
                t.addProperty("enterprise_id", 0);
                for (String k : new String[]{"account_name", "account_no", "bank_name", "account_code", "device_id"}) t.addProperty(k, "");
                st.list("traders").add(t);
            }
            JsonObject data = new JsonObject();
            data.addProperty("access_token", sv.issueToken("trade", s(t, "id")));
            data.addProperty("token_type", "Bearer");
            data.addProperty("trade_id", i(t, "id"));
            data.addProperty("status", TradeApi.status(st, t));
            r.message = "登录成功";
            return data;
        });
        sv.on("page/getOpinions", "any", r -> {
            String content = r.need("opinionContent", "请填写反馈内容");
            if (content.length() > 500) throw fail("反馈内容不能超过500字");
            JsonObject o = new JsonObject();
            o.addProperty("id", st.newId());
            o.addProperty("role", r.role);
            o.addProperty("user_id", i(r.me, "id"));
            o.addProperty("type", r.s("opinionType"));
            o.addProperty("content", content);
            JsonElement images = r.params.get("opinionImages");
            o.add("images", images != null && images.isJsonArray() ? images : new JsonArray());
            o.addProperty("created_at", State.now());
            st.list("opinions").add(o);
            r.message = "提交成功";
            return new JsonObject();
        });
    }

    /** Checks phone + msg_code + check_code of a login or reset; returns the phone. */
    private static String checked(BackendServer sv, BackendServer.Req r) {
        String phone = r.need("phone", "请输入手机号码");
        String check = r.need("check_code", "请输入验证码");
        sv.checkCode(r.s("msg_code"), phone, check);
        return phone;
    }

    private static JsonObject newDriver(State st, String phone) {
        JsonObject d = new JsonObject();
        d.addProperty("id", st.newId());
        d.addProperty("phone", phone);
        d.addProperty("password", "");
        d.addProperty("is_set_password", 0);
        d.addProperty("driver_status", 0);
        d.addProperty("amount", "0.00");
        for (String k : new String[]{"name", "identity_document_number", "city", "user_img", "id_card_img", "id_card_back_img", "drive_card_img", "driver_number", "device_id"}) {
            d.addProperty(k, "");
        }
        for (String k : new String[]{"vehicles", "bank_cards", "withdrawals", "transport_bills"}) d.add(k, new JsonArray());
        st.list("drivers").add(d);
        return d;
    }

    private static JsonObject driverLogin(BackendServer sv, JsonObject d) {
        JsonObject data = new JsonObject();
        data.addProperty("access_token", sv.issueToken("driver", s(d, "id")));
        data.addProperty("token_type", "Bearer");
        data.addProperty("driver_id", i(d, "id"));
        data.addProperty("driver_status", i(d, "driver_status"));
        data.addProperty("is_set_password", i(d, "is_set_password"));
        data.addProperty("phone", s(d, "phone"));
        return data;
    }
}
