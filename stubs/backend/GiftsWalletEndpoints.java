// Stands in for the app's backend at http://backend.example/v30/ : the endpoints of blessings, gifts, coins, wallet, recharge, pay.
package backend;

import static backend.BackendServer.signedIn;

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
        routes.put("user/balance", signedIn((p, s, u) -> {
            JsonObject r = tutorship(p, s, u);
            r.addProperty("balance", s.coins.getOrDefault(id(u), 0.0));
            r.addProperty("moneyBalance", 0);
            return Answer.ok(r);
        }));
        routes.put("user/tutorshipConsumption", signedIn((p, s, u) -> Answer.ok(tutorship(p, s, u))));
        routes.put("user/currency", signedIn((p, s, u) -> {
            JsonObject r = new JsonObject();
            r.addProperty("balance", s.coins.getOrDefault(id(u), 0.0));
            r.add("data", page(s.coinRecords.get(id(u)), "pid", p));
            return Answer.ok(r);
        }));
        routes.put("user/refillList", signedIn((p, s, u) -> Answer.ok(s.seed.getAsJsonArray("refillList"))));
        // 提交订单(充值套餐、商品或课程的 productId)：记下订单(未付款)，给出支付宝订单串与微信预支付参数
        routes.put("user/submitrefill", signedIn((p, s, u) -> {
            if (find(s.seed.getAsJsonArray("refillList"), p.get("projectId")) == null
                    && HomeEndpoints.find(s, "goods", p.get("projectId")) == null
                    && HomeEndpoints.seed(s, "courses").asList().stream()
                            .noneMatch(c -> HomeEndpoints.product(c.getAsJsonObject()).equals(p.get("projectId")))) {
                return Answer.fail("商品不存在");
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
        routes.put("gift/list", signedIn((p, s, u) -> {
            JsonObject r = new JsonObject();
            r.addProperty("balance", s.coins.getOrDefault(id(u), 0.0).intValue());
            JsonObject teacher = s.users.get(p.get("pid"));
            r.addProperty("name", teacher == null ? p.getOrDefault("username", "") : MineEndpoints.name(teacher));
            JsonArray recent = new JsonArray();
            for (JsonObject b : s.blessings) {
                if (b.get("toUserId").getAsString().equals(p.get("pid"))) {
                    JsonObject one = new JsonObject();
                    one.addProperty("nickname", MineEndpoints.name(s.users.get(b.get("fromUserId").getAsString())));
                    recent.add(one);
                }
            }
            r.add("recent", recent);
            r.add("data", s.seed.getAsJsonArray("gifts"));
            return Answer.ok(r);
        }));
        routes.put("gift/send", signedIn((p, s, u) -> {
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
        routes.put("gift/myBless", signedIn((p, s, u) -> {
            JsonArray r = new JsonArray();
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            for (JsonElement e : page(received(s, id(u)), "pid", p)) {
                JsonObject b = e.getAsJsonObject();
                JsonObject from = s.users.get(b.get("fromUserId").getAsString());
                JsonObject one = blessing(b);
                one.addProperty("name", MineEndpoints.name(from));
                one.add("headUrl", from.get("headUrl"));
                one.add("charm", b.get("charm"));
                one.addProperty("sendTime", f.format(new Date(b.get("time").getAsLong())));
                r.add(one);
            }
            return Answer.ok(r);
        }));
        // 老师(pid)收到的祝福与魅力值
        routes.put("gift/blessList", signedIn((p, s, u) -> {
            JsonArray data = new JsonArray();
            int charm = 0;
            for (JsonObject b : received(s, p.get("pid"))) {
                JsonObject from = s.users.get(b.get("fromUserId").getAsString());
                JsonObject one = blessing(b);
                one.add("userId", b.get("fromUserId"));
                one.addProperty("nickname", MineEndpoints.name(from));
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
        // 祝福排行：班级魅力值为本班成员送给本班老师的礼物魅力之和；data 为有魅力值的前 10 名，myClass 为我所在的班级
        routes.put("gift/rank", signedIn((p, s, u) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : s.classes) {
                JsonObject row = classRow(s, c);
                int charm = 0;
                for (JsonObject b : s.blessings) {
                    if (member(s, c, b.get("fromUserId").getAsString()) != null && member(s, c, b.get("toUserId").getAsString()) != null) {
                        charm += b.get("charm").getAsInt();
                    }
                }
                row.addProperty("charm", charm);
                rows.add(row);
            }
            rows.sort((a, b) -> b.get("charm").getAsInt() - a.get("charm").getAsInt());
            JsonArray data = new JsonArray();
            JsonArray mine = new JsonArray();
            for (int i = 0; i < rows.size(); i++) {
                JsonObject row = rows.get(i);
                row.addProperty("ranking", String.valueOf(i + 1));
                if (row.get("charm").getAsInt() > 0 && data.size() < 10) {
                    data.add(row);
                }
                if (member(s, row, id(u)) != null) {
                    mine.add(row);
                }
            }
            JsonObject r = new JsonObject();
            r.add("data", data);
            r.add("myClass", mine);
            r.addProperty("lastTime", String.valueOf(System.currentTimeMillis()));
            return Answer.ok(r);
        }));
        // 我所在各班级的老师(用户类型 2，不含自己)，按班级分组
        routes.put("class/teacherList", signedIn((p, s, u) -> {
            JsonArray r = new JsonArray();
            for (JsonObject c : s.classes) {
                if (member(s, c, id(u)) == null) {
                    continue;
                }
                JsonObject group = classRow(s, c);
                JsonArray teachers = new JsonArray();
                for (JsonObject m : s.classMembers) {
                    JsonObject t = s.users.get(m.get("userId").getAsString());
                    if (m.get("classId").equals(c.get("classId")) && t != null && t != u
                            && t.has("type") && "2".equals(t.get("type").getAsString())) {
                        JsonObject one = new JsonObject();
                        one.add("userId", t.get("userId"));
                        one.add("username", t.get("mobile"));
                        one.add("nameCard", m.get("nameCard"));
                        one.add("identity", m.get("identity"));
                        one.add("headUrl", t.get("pic"));
                        teachers.add(one);
                    }
                }
                group.add("teacher", teachers);
                r.add(group);
            }
            return Answer.ok(r);
        }));
    }

    /** A class's classId, className and the names of its school and grade (seed schools, grades). */
    private static JsonObject classRow(Store s, JsonObject c) {
        JsonObject row = new JsonObject();
        row.add("classId", c.get("classId"));
        row.add("className", c.get("className"));
        row.addProperty("schoolName", seedName(s, "schools", c.get("schoolId").getAsString()));
        row.addProperty("gradeName", seedName(s, "grades", c.get("gradeCode").getAsString()));
        return row;
    }

    private static String seedName(Store s, String key, String code) {
        for (JsonElement e : s.seed.getAsJsonArray(key)) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) {
                return e.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    /** The membership of the user in the class (Store.classMembers), or null. */
    private static JsonObject member(Store s, JsonObject c, String userId) {
        for (JsonObject m : s.classMembers) {
            if (m.get("classId").equals(c.get("classId")) && m.get("userId").getAsString().equals(userId)) {
                return m;
            }
        }
        return null;
    }

    private static String id(JsonObject user) {
        return user.get("userId").getAsString();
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
