// Stands in for the app's backend at http://backend.example/v30/ : the endpoints of blessings, gifts, coins, wallet, recharge, pay.
package backend;

import backend.BackendServer.Answer;
import backend.BackendServer.Handler;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

class GiftsWalletEndpoints {
    static void register(Map<String, Handler> routes) {
        // 钱包余额，附辅导时长明细一页(钱包界面的辅导时长模式)
        routes.put("user/balance", (p, s) -> withUser(p, s, u -> {
            JsonObject r = tutorship(p, s, u);
            r.addProperty("balance", s.coins.getOrDefault(id(u), 0.0));
            r.addProperty("moneyBalance", 0);
            return Answer.ok(r);
        }));
        routes.put("user/tutorshipConsumption", (p, s) -> withUser(p, s, u -> Answer.ok(tutorship(p, s, u))));
        routes.put("user/currency", (p, s) -> withUser(p, s, u -> {
            JsonObject r = new JsonObject();
            r.addProperty("balance", s.coins.getOrDefault(id(u), 0.0));
            r.add("data", page(s.coinRecords.get(id(u)), "pid", p));
            return Answer.ok(r);
        }));
        routes.put("user/refillList", (p, s) -> withUser(p, s, u -> Answer.ok(s.seed.getAsJsonArray("refillList"))));
        // 提交充值：记下订单(未付款)，给出支付宝订单串与微信预支付参数
        routes.put("user/submitrefill", (p, s) -> withUser(p, s, u -> {
            if (find(s.seed.getAsJsonArray("refillList"), p.get("projectId")) == null) {
                return Answer.fail("充值套餐不存在");
            }
            String orderId = "GGS" + s.nextWalletId();
            JsonObject order = new JsonObject();
            order.addProperty("userId", id(u));
            order.addProperty("projectId", p.get("projectId"));
            order.addProperty("irrigationDitch", p.get("irrigationDitch"));
            order.addProperty("paid", false);
            s.orders.put(orderId, order);
            JsonObject r = new JsonObject();
            r.addProperty("orderId", orderId);
            r.addProperty("orderInfo", "out_trade_no=\"" + orderId + "\"&total_fee=\"" + p.get("projectId") + "\"");
            r.addProperty("appId", "ggs-wechat");
            r.addProperty("prepayId", orderId);
            r.addProperty("nonceStr", orderId);
            r.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            r.addProperty("packageValue", "Sign=WXPay");
            return Answer.ok(r);
        }));
        routes.put("gift/list", (p, s) -> withUser(p, s, u -> {
            JsonObject r = new JsonObject();
            r.addProperty("balance", s.coins.getOrDefault(id(u), 0.0).intValue());
            JsonObject teacher = s.users.get(p.get("pid"));
            r.addProperty("name", teacher == null ? p.getOrDefault("username", "") : name(teacher));
            JsonArray recent = new JsonArray();
            for (JsonObject b : s.blessings) {
                if (b.get("toUserId").getAsString().equals(p.get("pid"))) {
                    JsonObject one = new JsonObject();
                    one.addProperty("nickname", name(s.users.get(b.get("fromUserId").getAsString())));
                    recent.add(one);
                }
            }
            r.add("recent", recent);
            r.add("data", s.seed.getAsJsonArray("gifts"));
            return Answer.ok(r);
        }));
        routes.put("gift/send", (p, s) -> withUser(p, s, u -> {
            JsonObject gift = find(s.seed.getAsJsonArray("gifts"), p.get("productId"));
            int count = Integer.parseInt(p.getOrDefault("count", "1"));
            if (gift == null || s.users.get(p.get("pid")) == null) {
                return Answer.fail("礼物或老师不存在");
            }
            if (s.coins.getOrDefault(id(u), 0.0) < gift.get("balance").getAsDouble() * count) {
                return Answer.fail("果币不足");
            }
            s.addBlessing(id(u), p.get("pid"), gift, count, p.getOrDefault("memo", ""));
            return Answer.ok(null);
        }));
        // 我收到的祝福，新的在前；sinceId 取更新的，maxId 取更早的
        routes.put("gift/myBless", (p, s) -> withUser(p, s, u -> {
            JsonArray r = new JsonArray();
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            for (JsonElement e : page(received(s, id(u)), "pid", p)) {
                JsonObject b = e.getAsJsonObject();
                JsonObject from = s.users.get(b.get("fromUserId").getAsString());
                JsonObject one = blessing(b);
                one.addProperty("name", name(from));
                one.add("headUrl", from.get("headUrl"));
                one.add("charm", b.get("charm"));
                one.addProperty("sendTime", f.format(new Date(b.get("time").getAsLong())));
                r.add(one);
            }
            return Answer.ok(r);
        }));
        // 老师(pid)收到的祝福与魅力值
        routes.put("gift/blessList", (p, s) -> withUser(p, s, u -> {
            JsonArray data = new JsonArray();
            int charm = 0;
            for (JsonObject b : received(s, p.get("pid"))) {
                JsonObject from = s.users.get(b.get("fromUserId").getAsString());
                JsonObject one = blessing(b);
                one.add("userId", b.get("fromUserId"));
                one.addProperty("nickname", name(from));
                one.add("headPic", from.get("headUrl"));
                one.add("getTime", b.get("time"));
                data.add(one);
                charm += b.get("charm").getAsInt();
            }
            Collections.reverse(data.asList());
            JsonObject r = new JsonObject();
            r.addProperty("charm", charm);
            r.add("data", data);
            return Answer.ok(r);
        }));
    }

    private interface UserAnswer {
        Answer answer(JsonObject user);
    }

    private static Answer withUser(BackendServer.Params p, Store s, UserAnswer a) {
        JsonObject user = s.userByToken(p.get("token"));
        return user == null ? Answer.tokenInvalid() : a.answer(user);
    }

    private static String id(JsonObject user) {
        return user.get("userId").getAsString();
    }

    private static String name(JsonObject user) {
        return user.has("nickname") ? user.get("nickname").getAsString() : user.get("mobile").getAsString();
    }

    /** The fields both blessing lists answer with. */
    private static JsonObject blessing(JsonObject b) {
        JsonObject one = new JsonObject();
        for (String key : new String[] {"pid", "icon", "propsName", "count", "memo"}) {
            one.add(key, b.get(key));
        }
        return one;
    }

    private static JsonObject find(JsonArray list, String pid) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("pid").getAsString().equals(pid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonObject> received(Store s, String userId) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject b : s.blessings) {
            if (b.get("toUserId").getAsString().equals(userId)) {
                r.add(b);
            }
        }
        return r;
    }

    private static JsonObject tutorship(BackendServer.Params p, Store s, JsonObject u) {
        JsonObject r = new JsonObject();
        r.addProperty("durationBalance", s.minutes.getOrDefault(id(u), 0));
        r.add("data", page(s.tutorshipDetails.get(id(u)), "detailId", p));
        return r;
    }

    /**
     * One page, newest first, of items (oldest first, numeric ids under key): sinceId other than
     * "0"/"-1" gives those newer than it, maxId other than "0" those older than it; size 10 by default.
     */
    private static JsonArray page(List<JsonObject> items, String key, BackendServer.Params p) {
        long since = Long.parseLong(p.getOrDefault("sinceId", "0"));
        long max = Long.parseLong(p.getOrDefault("maxId", "0"));
        int size = Integer.parseInt(p.getOrDefault("size", "10"));
        JsonArray r = new JsonArray();
        List<JsonObject> all = items == null ? new ArrayList<>() : new ArrayList<>(items);
        Collections.reverse(all);
        for (JsonObject o : all) {
            long id = o.get(key).getAsLong();
            if (r.size() < size && (since <= 0 || id > since) && (max == 0 || id < max)) {
                r.add(o);
            }
        }
        return r;
    }
}
