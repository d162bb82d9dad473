// Backend replacement: a stand-in for the app's server, which cannot be had. This is its in-memory
// data model, loaded from stubs/server/data.json, with the lookups the routes use and the steps of
// the sides that have no screens in the app (shipper, buyer, platform review) for the tests.
package com.zalvivik.ange.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class State {
    /** Rows per page of every paged list. */
    public static int PAGE_SIZE = 5;
    /** Order states (the app's Status.agreement_*), cancel states and withdrawal / bill states. */
    public static final String WAITING = "Waiting", CONFIRM = "Confirm", RUNING = "Runing", COMPLETE = "Complete", CANCEL = "Cancel";
    public static final String CANCEL_CONFIRM = "Confirm", CANCEL_WAITING_DRIVER = "WaitingDriver", CANCEL_WAITING_SENDER = "WaitingSender";
    public static final String BILL_CREATE = "Create", BILL_PASS = "Pass", BILL_PAYING = "Paying", BILL_ERROR = "Error", BILL_SUCCESS = "Success";

    /** The whole data set; lists: drivers, traders, enterprises, cargos, orders, demands, resources, bids, contracts, ... */
    public final JsonObject root;
    final String base;
    private int seq = 10000;

    private State(JsonObject root, String base) {
        this.root = root;
        this.base = base;
    }

    static State load(String base) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
        return new State(JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject(), base);
    }

    public JsonArray list(String name) {
        return root.getAsJsonArray(name);
    }

    synchronized int newId() {
        return ++seq;
    }

    static JsonObject find(JsonArray a, String key, Object value) {
        if (a == null) return null;
        for (JsonElement e : a) {
            JsonObject o = e.getAsJsonObject();
            if (s(o, key).equals(String.valueOf(value))) return o;
        }
        return null;
    }

    public synchronized JsonObject driver(Object id) { return find(list("drivers"), "id", id); }
    public synchronized JsonObject driverByPhone(String phone) { return find(list("drivers"), "phone", phone); }
    public synchronized JsonObject trader(Object id) { return find(list("traders"), "id", id); }
    public synchronized JsonObject traderByPhone(String phone) { return find(list("traders"), "phone", phone); }
    public synchronized JsonObject enterprise(Object id) { return find(list("enterprises"), "id", id); }
    public synchronized JsonObject cargo(Object id) { return find(list("cargos"), "transport_order_id", id); }
    public synchronized JsonObject order(Object id) { return find(list("orders"), "order_id", id); }
    public synchronized JsonObject demand(Object id) { return find(list("demands"), "id", id); }
    public synchronized JsonObject resource(Object id) { return find(list("resources"), "id", id); }
    public synchronized JsonObject bid(Object id) { return find(list("bids"), "id", id); }
    public synchronized JsonObject contract(Object id) { return find(list("contracts"), "id", id); }

    /** The newest record of a list (new records go first), e.g. last("orders"). */
    public synchronized JsonObject last(String name) {
        JsonArray a = list(name);
        return a.size() == 0 ? null : a.get(0).getAsJsonObject();
    }

    static void prepend(JsonArray a, JsonElement e) {
        a.asList().add(0, e);
    }

    static List<JsonObject> all(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        if (a != null) for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String key) {
        try {
            return new BigDecimal(s(o, key)).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static BigDecimal num(String text) {
        try {
            return new BigDecimal(text.replace("+", "").trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String now() {
        return LocalDateTime.now(ZoneId.of("Asia/Shanghai")).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static JsonObject pick(JsonObject src, String keys) {
        JsonObject out = new JsonObject();
        for (String k : keys.split(",")) {
            if (src.has(k)) out.add(k, src.get(k).deepCopy());
        }
        return out;
    }

    // ---- steps of the sides without screens, for the tests

    /** Platform review: the driver becomes verified (driver_status 2). */
    public synchronized void approveDriver(int driverId) {
        driver(driverId).addProperty("driver_status", 2);
    }

    /** Platform review: the driver's submission is rejected (driver_status 3). */
    public synchronized void rejectDriver(int driverId) {
        driver(driverId).addProperty("driver_status", 3);
    }

    /** The shipper confirms an order the driver signed: it becomes Confirm (待运输). */
    public synchronized void confirmOrder(int orderId) {
        JsonObject o = order(orderId);
        o.addProperty("send_user_confirm", now());
        if (s(o, "status").equals(WAITING) && !s(o, "driver_confirm").isEmpty()) o.addProperty("status", CONFIRM);
    }

    /** The shipper cancels an order; the driver has to confirm it (driverCancel). */
    public synchronized void cancelOrder(int orderId) {
        JsonObject o = order(orderId);
        o.addProperty("status", CANCEL);
        o.addProperty("cancel_status", CANCEL_WAITING_DRIVER);
        o.addProperty("cancel_at", now());
    }

    /** The shipper agrees to a cancellation the driver asked for. */
    public synchronized void confirmCancel(int orderId) {
        order(orderId).addProperty("cancel_status", CANCEL_CONFIRM);
    }

    /** The shipper pays a completed order: its bill succeeds and the driver's balance grows. */
    public synchronized void settleOrder(int orderId) {
        JsonObject o = order(orderId), d = driver(s(o, "driver_id"));
        for (JsonObject b : all(d.getAsJsonArray("transport_bills"))) {
            if (s(b, "order_id").equals(String.valueOf(orderId)) && !s(b, "status").equals(BILL_SUCCESS)) {
                b.addProperty("status", BILL_SUCCESS);
                d.addProperty("amount", money(num(s(d, "amount")).add(num(s(b, "amount")))));
            }
        }
    }

    /** The buyer accepts a bid (已中标, waiting for the contract). */
    public synchronized void acceptBid(int bidId) {
        JsonObject b = bid(bidId);
        b.addProperty("bidding_status", 1);
        b.addProperty("approved_at", now());
    }

    /** The buyer turns a bid down (未中标). */
    public synchronized void rejectBid(int bidId) {
        JsonObject b = bid(bidId);
        b.addProperty("bidding_status", 2);
        b.addProperty("approved_at", now());
    }

    /** The buyer makes the contract of an accepted bid; returns the contract id. */
    public synchronized int makeContract(int bidId) {
        JsonObject b = bid(bidId), d = demand(s(b, "demand_id"));
        if (i(b, "bidding_status") != 1) throw new IllegalStateException("bid " + bidId + " is not accepted");
        int id = newId();
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("bidding_id", bidId);
        c.addProperty("trader_id", i(b, "trader_id"));
        c.addProperty("contract_no", "HT" + now().substring(0, 10).replace("-", "") + id);
        c.addProperty("contract_name", s(b, "name") + "采购合同");
        c.addProperty("sign_time", now());
        c.addProperty("goods_name", s(b, "name"));
        c.addProperty("number", s(b, "number") + s(b, "unit"));
        c.addProperty("deliver_date", s(b, "deliver_date"));
        c.addProperty("shipping_address", s(d, "demand_location"));
        c.addProperty("shipping_name", s(d, "buyer"));
        c.addProperty("shipping_tel", "0371-65990011");
        c.addProperty("contract_amount", s(b, "total_amount"));
        c.addProperty("status", 0);
        c.addProperty("logistics_type", s(b, "type_shipping").equals("安鸽物流") ? 1 : 0);
        for (String k : new String[]{"deliver_name", "deliver_tel", "deliver_address", "at_id", "paid_time"}) c.addProperty(k, "");
        c.add("pay_logs", new JsonArray());
        c.add("thirdLogistics", new JsonArray());
        c.add("logistics", new JsonArray());
        list("contracts").add(c);
        b.addProperty("status", 1);
        b.addProperty("contract_id", id);
        return id;
    }

    /** Ange logistics takes the shipment of a contract on a cargo source (at_id = its transport_order_id): 运输中. */
    public synchronized void assignTransport(int contractId, int transportOrderId) {
        contract(contractId).addProperty("at_id", String.valueOf(transportOrderId));
        contract(contractId).addProperty("status", 1);
    }

    /** The buyer finds a shipment short: the contract waits for confirmation with a rejection and a supplement. */
    public synchronized void rejectShipment(int contractId, String describe, String opinion) {
        JsonObject c = contract(contractId);
        JsonArray logistics = c.getAsJsonArray("logistics");
        int n = logistics.size() + 1;
        JsonObject entry = new JsonObject(), supplement = new JsonObject(), rejection = new JsonObject();
        entry.addProperty("cart_sort", "第" + n + "车");
        supplement.addProperty("supplement", base + "/pages/supplement_" + contractId + "_" + n + ".html");
        rejection.addProperty("describe", describe);
        rejection.addProperty("pic", base + "/files/seed_reject_" + contractId + "_" + n + ".png");
        rejection.addProperty("opinion", opinion);
        entry.add("supplement", supplement);
        entry.add("rejection", rejection);
        logistics.add(entry);
        c.addProperty("status", 3);
    }

    /** The buyer pays a contract (with a receipt image); it moves to 已成交 and 已完成. */
    public synchronized void payContract(int contractId, String amount) {
        JsonObject c = contract(contractId), log = new JsonObject();
        log.addProperty("amount", amount);
        log.addProperty("paid_time", now());
        log.addProperty("receipt", base + "/files/seed_receipt_" + contractId + "_" + (c.getAsJsonArray("pay_logs").size() + 1) + ".png");
        c.getAsJsonArray("pay_logs").add(log);
        c.addProperty("paid_time", now());
        c.addProperty("status", 2);
    }

    /** Platform review of a trader's verification. */
    public synchronized void approveEnterprise(int enterpriseId) {
        JsonObject e = enterprise(enterpriseId);
        e.addProperty("status", 1);
        e.addProperty("reject_reason", "");
    }

    public synchronized void rejectEnterprise(int enterpriseId, String reason) {
        JsonObject e = enterprise(enterpriseId);
        e.addProperty("status", 2);
        e.addProperty("reject_reason", reason);
    }

    /** Publishes another app version (common/version). */
    public synchronized void publishVersion(String version, String message) {
        JsonObject v = root.getAsJsonObject("version");
        v.addProperty("version", version);
        v.addProperty("message", message);
    }

    static JsonElement orNull(JsonObject o) {
        return o == null ? JsonNull.INSTANCE : o;
    }
}
