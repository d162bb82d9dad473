// Backend replacement: a stand-in for the app's server, which cannot be had. Trading paths: demands,
// resources, bids, contracts and their shipments, trader profile, verification (enterprise),
// company account, trade statistics, contract lookup by phone, messages, and the contract pages.
package com.zalvivik.ange.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static com.zalvivik.ange.server.BackendServer.fail;
import static com.zalvivik.ange.server.State.i;
import static com.zalvivik.ange.server.State.pick;
import static com.zalvivik.ange.server.State.s;

final class TradeApi {
    static final String ENTERPRISE_FIELDS = "enterprise_name,unified_social_credit_identifier,enterprise_registration_address,person_name,enterprise_legal_id,"
            + "contact_name,contact_tel,id_url,id_oppo_img,business_license_img,birth_date,enterprise_type,fixed_asset,credit_evaluation_record,"
            + "technecal_title,posttion,worker_number,desc";

    private TradeApi() {
    }

    static void register(BackendServer sv) {
        State st = sv.state;
        sv.on("trade/demandIssueList", null, r -> sv.page(r, search(st.list("demands"), r.s("condition"), "goods_name", "specification", "describe", "buyer"), d -> {
            JsonObject o = d.deepCopy();
            JsonArray mine = new JsonArray();
            for (JsonObject b : State.all(st.list("bids"))) {
                if (r.me != null && r.role.equals("trade") && s(b, "demand_id").equals(s(d, "id")) && s(b, "trader_id").equals(s(r.me, "id"))) {
                    mine.add(pick(b, "id,bidding_status,created_at"));
                }
            }
            o.add("biddings", mine);
            return o;
        }));
        sv.on("trade/resourceIssueList", null, r -> sv.page(r, search(st.list("resources"), r.s("condition"), "goods_name", "specification", "storage_location", "seller"), d -> d));
        sv.on("trade/resourceIssueDetail", null, r -> {
            JsonObject d = st.resource(r.s("id").isEmpty() ? r.s("resource_issue_id") : r.s("id"));
            if (d == null) throw fail("资源不存在");
            return d;
        });
        sv.on("trade/demandIssueDetail", null, r -> demand(st, r.s("demand_issue_id").isEmpty() ? r.s("id") : r.s("demand_issue_id")));
        sv.on("trade/biddingStatus", "trade", r -> {
            JsonObject b = myBid(st, r.me, r.s("demand_id"));
            JsonObject d = new JsonObject();
            d.addProperty("status", b == null ? 1 : 0);
            d.addProperty("bidding_id", b == null ? "" : s(b, "id"));
            d.addProperty("bidding_status", b == null ? -1 : i(b, "bidding_status"));
            return d;
        });
        sv.on("trade/getUserInfo", "trade", r -> userInfo(st, r.me));
        sv.on("trade/addBiddingInfo", "trade", r -> {
            if (status(st, r.me) != 1) throw new BackendServer.Fail("10001", "请先完成认证");
            JsonObject d = demand(st, r.s("demand_id"));
            if (i(d, "status") == 0) throw fail("报价未开始");
            if (i(d, "status") == 3) throw fail("报价已结束");
            if (myBid(st, r.me, s(d, "id")) != null) throw fail("您已报价，请勿重复报价");
            r.need("goods_pic", "请上传样品图片");
            r.need("number", "请输入供货数量");
            r.need("before_tax_price", "请输入不含税单价");
            r.need("total_amount", "请输入含税总价");
            JsonObject b = new JsonObject();
            b.addProperty("id", st.newId());
            b.addProperty("demand_id", i(d, "id"));
            b.addProperty("trader_id", i(r.me, "id"));
            for (String k : r.params.keySet()) if (!k.equals("demand_id")) b.addProperty(k, r.s(k));
            JsonArray pics = new JsonArray();
            for (String p : r.s("goods_pic").split(",")) if (!p.trim().isEmpty()) pics.add(p.trim());
            b.add("goods_pic_list", pics);
            if (r.s("demand_location").isEmpty()) b.addProperty("demand_location", s(d, "demand_location"));
            b.addProperty("bidding_status", 0);
            b.addProperty("status", 0);
            b.addProperty("created_at", State.now());
            b.addProperty("approved_at", "");
            b.addProperty("contract_id", 0);
            State.prepend(st.list("bids"), b);
            JsonObject out = new JsonObject();
            out.addProperty("bidding_id", s(b, "id"));
            r.message = "报价已提交";
            return out;
        });
        sv.on("trade/biddingList", "trade", r -> {
            int tab = i(r.params, "status");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : State.all(st.list("bids"))) {
                int bs = i(b, "bidding_status"), contract = i(b, "contract_id");
                boolean in = tab == 1 ? bs == 0 : tab == 2 ? bs == 1 : tab == 3 ? bs == 1 && contract == 0 : tab != 4 || contract != 0;
                if (in && s(b, "trader_id").equals(s(r.me, "id"))) out.add(b);
            }
            return sv.page(r, out, b -> {
                JsonObject o = pick(b, "id,name,number,unit,deliver_date,bidding_status,status,created_at,approved_at,total_amount");
                o.addProperty("shipping_address", s(b, "demand_location"));
                o.add("getDemand", pick(st.demand(s(b, "demand_id")), "id,goods_name,describe,buyer"));
                o.add("getContract", State.orNull(contractView(st, st.contract(s(b, "contract_id")))));
                return o;
            });
        });
        sv.on("trade/getBiddingDetail", "trade", r -> {
            JsonObject b = st.bid(r.s("bidding_id"));
            if (b == null || !s(b, "trader_id").equals(s(r.me, "id"))) throw fail("报价不存在");
            JsonObject d = new JsonObject();
            d.add("bidding_info", b);
            d.add("demand_info", st.demand(s(b, "demand_id")));
            return d;
        });
        sv.on("trade/contractUpdate/", "trade", r -> {
            JsonObject c = myContract(st, r, r.arg.replaceAll("^(\\d*).*", "$1"));
            if (r.s("deliver_name").isEmpty() && r.s("deliver_tel").isEmpty() && r.s("deliver_address").isEmpty()) throw fail("请填写发货人信息");
            for (String k : new String[]{"deliver_name", "deliver_tel", "deliver_address"}) if (!r.s(k).isEmpty()) c.addProperty(k, r.s(k));
            if (!r.s("logistics_type").isEmpty()) c.addProperty("logistics_type", i(r.params, "logistics_type"));
            r.message = "保存成功";
            return new JsonObject();
        });
        sv.on("trade/contractShow/", "trade", r -> {
            JsonObject c = myContract(st, r, r.arg);
            JsonObject d = new JsonObject();
            d.add("contract", contractView(st, c));
            d.add("thirdLogistics", c.getAsJsonArray("thirdLogistics"));
            return d;
        });
        sv.on("ange/getTransportOrder", "trade", r -> {
            String at = r.need("at_id", "物流单号不能为空");
            if (State.find(mine(st, r.me, "contracts"), "at_id", at) == null) throw fail("物流单不存在");
            JsonArray out = new JsonArray();
            for (JsonObject o : State.all(st.list("orders"))) {
                if (!s(o, "transport_order_id").equals(at) || s(o, "status").equals(State.CANCEL)) continue;
                JsonObject v = OrderApi.view(st, o), d = pick(v, "order_id,status,vehicle_number,driver_name");
                d.addProperty("end_date", s(o, "completed_at").isEmpty() ? s(v, "end_date") : s(o, "completed_at").substring(0, 10));
                d.addProperty("cargo_number", s(o, "up_cargo_number").isEmpty() ? s(v, "cargo_number") : s(o, "up_cargo_number"));
                d.add("up_img", o.get("up_imgs"));
                d.add("down_img", o.get("down_imgs"));
                out.add(d);
            }
            return out;
        });
        sv.on("ange/deliver", "trade", r -> {
            JsonElement e = r.params.get("cargos");
            JsonArray cargos = e == null || e.isJsonNull() ? new JsonArray() : e.isJsonArray() ? e.getAsJsonArray() : JsonParser.parseString(e.getAsString()).getAsJsonArray();
            if (cargos.size() == 0) throw fail("请填写发货信息");
            for (JsonElement x : cargos) {
                JsonObject row = x.getAsJsonObject();
                myContract(st, r, s(row, "contract_id"));
                if (s(row, "deliver_date").isEmpty()) throw fail("请选择发货日期");
                if (s(row, "up_pic").isEmpty()) throw fail("请上传装货照片");
            }
            for (JsonElement x : cargos) {
                JsonObject row = x.getAsJsonObject(), c = st.contract(s(row, "contract_id"));
                JsonObject old = i(row, "id") == 0 ? null : State.find(c.getAsJsonArray("thirdLogistics"), "id", s(row, "id"));
                if (old == null) {
                    old = new JsonObject();
                    old.addProperty("id", st.newId());
                    old.addProperty("contract_id", i(c, "id"));
                    old.addProperty("status", 0);
                    old.addProperty("created_at", State.now());
                    c.getAsJsonArray("thirdLogistics").add(old);
                }
                for (String k : new String[]{"deliver_date", "net_weight", "up_pic", "down_pic"}) old.addProperty(k, s(row, k));
                old.addProperty("updated_at", State.now());
                if (i(c, "status") == 0) c.addProperty("status", 1);
            }
            r.message = "保存成功";
            return new JsonObject();
        });
        sv.on("trade/contacts", "trade", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : State.all(mine(st, r.me, "contracts"))) if (r.s("status").isEmpty() || s(c, "status").equals(r.s("status"))) out.add(c);
            return sv.page(r, out, c -> contractView(st, c));
        });

        sv.on("enterprise", "trade", r -> {
            if (!r.method.equals("POST")) throw fail("不支持的请求");
            JsonObject old = st.enterprise(s(r.me, "enterprise_id"));
            if (old != null && i(old, "status") == 1) throw fail("您已完成认证，无需重复提交");
            int type = i(r.params, "type");
            checkEnterprise(r, type);
            JsonObject e = new JsonObject();
            e.addProperty("id", st.newId());
            e.addProperty("trader_id", i(r.me, "id"));
            e.addProperty("type", type);
            e.addProperty("status", 0);
            e.addProperty("reject_reason", "");
            for (String k : ENTERPRISE_FIELDS.split(",")) e.addProperty(k, r.s(k).equals("null") ? "" : r.s(k));
            if (old != null) st.list("enterprises").remove(old);
            st.list("enterprises").add(e);
            r.me.addProperty("enterprise_id", i(e, "id"));
            r.me.addProperty("type", type);
            JsonObject d = new JsonObject();
            d.addProperty("id", i(e, "id"));
            r.message = "已提交，请等待审核";
            return d;
        });
        sv.on("enterprise/", "trade", r -> {
            JsonObject e = st.enterprise(r.arg);
            if (e == null || !s(e, "trader_id").equals(s(r.me, "id"))) throw fail("认证信息不存在");
            if (r.method.equals("GET")) return e;
            if (!r.method.equals("PUT")) throw fail("不支持的请求");
            if (i(e, "status") == 1) throw fail("已认证通过，无需修改");
            checkEnterprise(r, i(r.params, "type") == 0 ? i(e, "type") : i(r.params, "type"));
            for (String k : ENTERPRISE_FIELDS.split(",")) if (r.params.has(k)) e.addProperty(k, r.s(k).equals("null") ? "" : r.s(k));
            e.addProperty("status", 0);
            e.addProperty("reject_reason", "");
            r.message = "已提交，请等待审核";
            return pick(e, "id");
        });
        sv.on("trade/businessLicenseInfo", "trade", r -> {
            String url = r.need("business_license_url", "请上传营业执照");
            byte[] bytes = sv.files.get(url.substring(url.lastIndexOf('/') + 1));
            if (bytes == null) throw fail("营业执照识别失败，请重新上传");
            return BackendServer.recognizeBytes(bytes, "营业执照识别失败，请上传清晰的营业执照照片", "company", "code");
        });
        sv.on("trade/addUserAccount", "trade", r -> {
            r.me.addProperty("account_name", r.need("account_name", "请输入账户名称"));
            r.me.addProperty("account_no", r.need("account_no", "请输入账户号码"));
            r.me.addProperty("bank_name", r.need("bank_name", "请输入开户银行"));
            r.me.addProperty("account_code", r.need("account_code", "请输入基本账户存款编号"));
            r.message = "信息已提交";
            return new JsonObject();
        });
        sv.on("trade/tradeList", "trade", r -> {
            boolean paid = !r.s("status").equals("0");
            List<JsonObject> out = new ArrayList<>();
            BigDecimal sum = BigDecimal.ZERO;
            for (JsonObject c : State.all(mine(st, r.me, "contracts"))) {
                if (c.getAsJsonArray("pay_logs").size() > 0 != paid) continue;
                JsonObject o = pick(c, "id,contract_no,goods_name,number,contract_amount,paid_time");
                BigDecimal total = BigDecimal.ZERO;
                for (JsonObject log : State.all(c.getAsJsonArray("pay_logs"))) total = total.add(State.num(s(log, "amount")));
                if (!paid) total = State.num(s(c, "contract_amount"));
                o.addProperty("total", State.money(total));
                o.add("getPayLog", c.getAsJsonArray("pay_logs"));
                sum = sum.add(total);
                out.add(o);
            }
            r.top.addProperty("sum", State.money(sum));
            return sv.page(r, out, o -> o);
        });
        sv.on("trade/sendContractCode", "trade", r -> {
            String phone = r.need("phone", "请输入手机号");
            r.me.addProperty("contract_msg_code", s(sv.sendCode(phone), "msg_code"));
            r.message = "短信已发送";
            return new JsonObject();
        });
        sv.on("trade/checkContractCode", "trade", r -> {
            String phone = r.need("phone", "请输入手机号");
            sv.checkCode(s(r.me, "contract_msg_code"), phone, r.need("check_code", "请输入验证码"));
            if (!r.me.has("verified_phones")) r.me.add("verified_phones", new JsonArray());
            r.me.getAsJsonArray("verified_phones").add(phone);
            r.message = "验证成功";
            return new JsonObject();
        });
        sv.on("trade/tradeContactList", "trade", r -> {
            String phone = r.need("phone", "请输入手机号");
            JsonArray verified = r.me.getAsJsonArray("verified_phones");
            if (verified == null || !verified.contains(new com.google.gson.JsonPrimitive(phone))) throw fail("请先验证手机号");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : State.all(st.list("contracts"))) {
                JsonObject t = st.trader(s(c, "trader_id"));
                boolean party = s(t, "phone").equals(phone) || s(c, "shipping_tel").equals(phone);
                if (party && (r.s("contract_nature").isEmpty() || s(t, "type").equals(r.s("contract_nature")))) out.add(c);
            }
            return sv.page(r, out, c -> {
                JsonObject o = new JsonObject();
                o.addProperty("id", i(c, "id"));
                o.addProperty("contract_name", s(c, "contract_name"));
                o.addProperty("contract_pdf", st.base + "/pages/contract_" + s(c, "id") + ".html");
                o.addProperty("sign_time", s(c, "sign_time"));
                JsonArray rep = new JsonArray();
                for (JsonObject l : State.all(c.getAsJsonArray("logistics"))) {
                    if (!l.has("supplement") || l.get("supplement").isJsonNull()) continue;
                    JsonObject x = new JsonObject();
                    x.addProperty("replenish_contract_name", "补充协议（" + s(l, "cart_sort") + "）");
                    x.addProperty("replenish_contract_pdf", s(l.getAsJsonObject("supplement"), "supplement"));
                    x.addProperty("sign_time", s(c, "sign_time"));
                    rep.add(x);
                }
                o.add("replenish_contracts", rep);
                return o;
            });
        });
        sv.on("trade/leaveMessage", "trade", r -> {
            String comment = r.need("comment", "请输入留言内容");
            if (comment.length() > 200) throw fail("留言内容不能超过200字");
            String name = r.need("message_name", "请设置名称");
            String phone = r.need("message_phone", "请设置联系方式");
            if (!phone.matches("1[3-9]\\d{9}|0\\d{2,3}-?\\d{7,8}")) throw fail("请输入正确的联系方式");
            JsonObject m = new JsonObject();
            m.addProperty("id", st.newId());
            m.addProperty("trader_id", i(r.me, "id"));
            m.addProperty("deal_type", r.s("deal_type").equals("1") ? 1 : 2);
            m.addProperty("comment", comment);
            m.addProperty("message_name", name);
            m.addProperty("message_phone", phone);
            m.addProperty("created_at", State.now());
            State.prepend(st.list("messages"), m);
            r.message = "已提交";
            return pick(m, "id");
        });
    }

    /** The trader's verification status: 1 verified, 2 rejected, 0 none or under review. */
    static int status(State st, JsonObject trader) {
        JsonObject e = st.enterprise(s(trader, "enterprise_id"));
        int status = i(e, "status");
        return status == 1 || status == 2 ? status : 0;
    }

    private static JsonObject userInfo(State st, JsonObject t) {
        JsonObject d = pick(t, "id,phone,type,enterprise_id");
        JsonObject e = st.enterprise(s(t, "enterprise_id"));
        d.addProperty("status", status(st, t));
        d.addProperty("enterprise_name", s(e, "enterprise_name"));
        d.addProperty("person_name", s(e, "person_name"));
        JsonObject enter = e == null ? new JsonObject() : e.deepCopy();
        enter.add("account_name", t.get("account_name"));
        enter.add("account_no", t.get("account_no"));
        enter.add("bank_name", t.get("bank_name"));
        enter.add("account_code", t.get("account_code"));
        if (e == null) enter.addProperty("status", 0);
        d.add("enter", e == null && s(t, "account_name").isEmpty() ? com.google.gson.JsonNull.INSTANCE : enter);
        return d;
    }

    private static void checkEnterprise(BackendServer.Req r, int type) {
        if (type != 1 && type != 2) throw fail("请选择认证类型");
        boolean company = type == 1;
        if (company) r.need("enterprise_name", "请输入企业名称");
        if (company) r.need("enterprise_registration_address", "请输入企业注册地址");
        r.need("unified_social_credit_identifier", company ? "请输入统一社会信用代码" : "请输入身份证号");
        r.need("person_name", company ? "请输入法人姓名" : "请输入姓名");
        if (company) r.need("enterprise_legal_id", "请输入法人身份证号");
        if (!company) r.need("contact_name", "请输入联系人");
        r.need("contact_tel", "请输入联系电话");
        r.need("id_url", "请上传身份证人像面");
        r.need("id_oppo_img", "请上传身份证国徽面");
    }

    private static JsonObject demand(State st, String id) {
        JsonObject d = st.demand(id);
        if (d == null) throw fail("需求不存在");
        return d;
    }

    private static JsonObject myBid(State st, JsonObject trader, String demandId) {
        for (JsonObject b : State.all(st.list("bids"))) {
            if (s(b, "demand_id").equals(demandId) && s(b, "trader_id").equals(s(trader, "id"))) return b;
        }
        return null;
    }

    private static JsonArray mine(State st, JsonObject trader, String list) {
        JsonArray out = new JsonArray();
        for (JsonObject o : State.all(st.list(list))) if (s(o, "trader_id").equals(s(trader, "id"))) out.add(o);
        return out;
    }

    private static JsonObject myContract(State st, BackendServer.Req r, String id) {
        JsonObject c = st.contract(id);
        if (c == null || !s(c, "trader_id").equals(s(r.me, "id"))) throw fail("合同不存在");
        return c;
    }

    static JsonObject contractView(State st, JsonObject c) {
        if (c == null) return null;
        JsonObject o = pick(c, "id,contract_no,contract_name,sign_time,status,logistics_type,deliver_name,deliver_tel,deliver_address,at_id,goods_name,number,"
                + "deliver_date,shipping_address,shipping_name,shipping_tel,contract_amount,logistics");
        o.addProperty("contract_url", st.base + "/pages/contract_" + s(c, "id") + ".html");
        return o;
    }

    private static List<JsonObject> search(JsonArray list, String condition, String... fields) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : State.all(list)) {
            boolean hit = condition.isEmpty();
            for (String f : fields) hit |= s(o, f).contains(condition);
            if (hit) out.add(o);
        }
        return out;
    }

    /** The contract pages: contract_<id>.html and supplement_<contract>_<n>.html. */
    static String page(State st, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(contract|supplement)_(\\d+)(?:_(\\d+))?\\.html").matcher(name);
        JsonObject c = m.matches() ? st.contract(m.group(2)) : null;
        if (c == null) return null;
        JsonObject t = st.trader(s(c, "trader_id")), e = st.enterprise(s(t, "enterprise_id"));
        String seller = e == null ? s(t, "phone") : s(e, i(e, "type") == 1 ? "enterprise_name" : "person_name");
        if (m.group(1).equals("contract")) {
            return BackendServer.html(s(c, "contract_name"), "<p>合同编号：" + s(c, "contract_no") + "</p><p>买方：" + s(c, "shipping_name") + "</p><p>卖方："
                    + seller + "</p><p>货物：" + s(c, "goods_name") + "，数量：" + s(c, "number") + "，合同金额：" + s(c, "contract_amount") + "元</p><p>交货日期："
                    + s(c, "deliver_date") + "，交货地点：" + s(c, "shipping_address") + "</p><p>签订时间：" + s(c, "sign_time") + "</p>");
        }
        int n = m.group(3) == null ? 1 : Integer.parseInt(m.group(3));
        JsonArray logistics = c.getAsJsonArray("logistics");
        if (n < 1 || n > logistics.size()) return null;
        JsonObject l = logistics.get(n - 1).getAsJsonObject();
        JsonElement rej = l.get("rejection");
        String why = rej == null || rej.isJsonNull() ? "" : "<p>情况说明：" + s(rej.getAsJsonObject(), "describe") + "</p><p>处理意见：" + s(rej.getAsJsonObject(), "opinion") + "</p>";
        return BackendServer.html("补充协议（" + s(l, "cart_sort") + "）", "<p>依据合同" + s(c, "contract_no") + "，双方就" + s(l, "cart_sort") + "货物交付达成如下补充约定。</p>" + why);
    }
}
