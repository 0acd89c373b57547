// Stands in for the app's backend at http://backend.example/v30/ : the endpoints of mine page, messages:
// feedback, invitation share link and code, missions, following and fans, collections, user levels.
package backend;

import static backend.BackendServer.signedIn;

import backend.BackendServer.Answer;
import backend.BackendServer.Handler;
import backend.BackendServer.Params;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

class MineEndpoints {
    /** Experience per finished mission step. */
    static final int EXP_PER_STEP = 20;

    static void register(Map<String, Handler> routes) {
        routes.put("feedback/add", signedIn(MineEndpoints::feedback));
        routes.put("global/share", signedIn(MineEndpoints::share));
        routes.put("mission/list", signedIn(MineEndpoints::missions));
        routes.put("mission/invite", signedIn(MineEndpoints::invite));
        routes.put("following/list", signedIn((p, s, u) -> follows(p, s, u, false)));
        routes.put("follower/list", signedIn((p, s, u) -> follows(p, s, u, true)));
        routes.put("following/add", signedIn((p, s, u) -> follow(p, s, u, true)));
        routes.put("following/remove", signedIn((p, s, u) -> follow(p, s, u, false)));
        routes.put("dynamic/mycollection", signedIn(MineEndpoints::collections));
        routes.put("userLevel/list", signedIn(MineEndpoints::levels));
    }

    static Answer feedback(Params p, Store s, JsonObject user) {
        String message = p.get("message");
        if (message == null || message.trim().isEmpty()) {
            return Answer.fail("请输入反馈内容");
        }
        JsonObject item = new JsonObject();
        item.addProperty("userId", id(user));
        item.addProperty("message", message);
        s.feedback.add(item);
        return new Answer(1, "感谢您的反馈", null);
    }

    /** The user's invite code: its id behind a fixed prefix. */
    static String inviteCode(JsonObject user) {
        return "GGS" + (1000 + Integer.parseInt(id(user)));
    }

    // share link of type (4: invite) for the object pid; the invite code goes with it
    static Answer share(Params p, Store s, JsonObject user) {
        if (p.get("type") == null) {
            return Answer.fail("缺少参数 type");
        }
        JsonObject result = new JsonObject();
        result.addProperty("code", inviteCode(user));
        result.addProperty("shareUrl", "http://backend.example/share/" + p.get("type") + "/" + p.getOrDefault("pid", "")
                + "?code=" + inviteCode(user));
        return Answer.ok(result);
    }

    static Answer invite(Params p, Store s, JsonObject user) {
        String code = p.get("code");
        JsonObject inviter = null;
        for (JsonObject u : s.users.values()) {
            if (inviteCode(u).equalsIgnoreCase(code == null ? "" : code.trim())) {
                inviter = u;
            }
        }
        if (inviter == null) {
            return Answer.fail("邀请码不存在");
        }
        if (inviter == user) {
            return Answer.fail("不能填写自己的邀请码");
        }
        if (s.invitedBy.containsKey(id(user))) {
            return Answer.fail("已填写过邀请码");
        }
        s.invitedBy.put(id(user), id(inviter));
        s.book(id(inviter), "邀请好友注册", reward(s, "TASK_INVITE_FRIENDS_REGISTER"), 0);
        s.book(id(user), "填写邀请码", reward(s, "TASK_INVIATION_CODE"), 0);
        return new Answer(1, "填写成功", null);
    }

    static Answer missions(Params p, Store s, JsonObject user) {
        JsonArray missions = new JsonArray();
        int steps = 0;
        for (JsonElement e : s.seed.getAsJsonArray("missions")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            int finished = finished(s, user, m.get("code").getAsString());
            int total = m.get("total").getAsInt();
            finished = Math.min(finished, total);
            steps += finished;
            m.addProperty("finished", finished);
            m.addProperty("completed", finished >= total ? 1 : 0);
            missions.add(m);
        }
        JsonObject account = new JsonObject();
        account.addProperty("balance", s.coins.getOrDefault(id(user), 0.0));
        account.addProperty("exp", steps * EXP_PER_STEP);
        JsonObject result = new JsonObject();
        result.add("account", account);
        result.add("missions", missions);
        return Answer.ok(result);
    }

    static int finished(Store s, JsonObject user, String code) {
        switch (code) {
            case "TASK_INVIATION_CODE":
                return s.invitedBy.containsKey(id(user)) ? 1 : 0;
            case "TASK_INVITE_FRIENDS_REGISTER":
                int n = 0;
                for (String inviter : s.invitedBy.values()) {
                    n += inviter.equals(id(user)) ? 1 : 0;
                }
                return n;
            case "TASK_FOLLOW":
                return s.followIds(id(user), false).size();
            default:
                return 0;
        }
    }

    static Answer levels(Params p, Store s, JsonObject user) {
        int steps = 0;
        for (JsonElement e : s.seed.getAsJsonArray("missions")) {
            JsonObject m = e.getAsJsonObject();
            steps += Math.min(finished(s, user, m.get("code").getAsString()), m.get("total").getAsInt());
        }
        int exp = steps * EXP_PER_STEP;
        JsonArray list = s.seed.getAsJsonArray("userLevels");
        String level = "";
        for (JsonElement e : list) {
            if (exp >= e.getAsJsonObject().get("exp").getAsInt()) {
                level = e.getAsJsonObject().get("name").getAsString();
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("level", level);
        result.addProperty("exp", exp);
        result.add("list", list);
        return Answer.ok(result);
    }

    // the users I follow (fans false) or who follow me (fans true); eachOther 1 when both follow
    static Answer follows(Params p, Store s, JsonObject user, boolean fans) {
        JsonArray data = new JsonArray();
        for (String other : s.followIds(id(user), fans)) {
            JsonObject u = s.person(other);
            boolean each = s.follow(fans ? id(user) : other, fans ? other : id(user)) != null;
            JsonObject item = new JsonObject();
            item.addProperty("userId", other);
            item.addProperty("username", username(u));
            item.addProperty("name", u.has("name") ? u.get("name").getAsString() : "");
            item.addProperty("nickname", u.has("nickname") ? u.get("nickname").getAsString() : username(u));
            item.addProperty("type", u.has("type") ? u.get("type").getAsInt() : 1);
            item.addProperty("eachOther", each ? 1 : 0);
            item.addProperty("pic", u.has("pic") ? u.get("pic").getAsString() : "");
            item.add("gradeConcern", u.has("gradeConcern") ? u.get("gradeConcern") : new JsonArray());
            data.add(item);
        }
        JsonObject result = new JsonObject();
        result.addProperty("count", String.valueOf(data.size()));
        result.add("data", data);
        return Answer.ok(result);
    }

    static Answer follow(Params p, Store s, JsonObject user, boolean add) {
        JsonObject other = null;
        for (JsonObject u : s.people()) {
            if (username(u).equals(p.get("username"))) {
                other = u;
            }
        }
        if (other == null) {
            return Answer.fail("用户不存在");
        }
        if (other == user) {
            return Answer.fail("不能关注自己");
        }
        if (add ? !s.addFollow(id(user), id(other)) : !s.follows.remove(s.follow(id(user), id(other)))) {
            return Answer.fail(add ? "已关注" : "未关注");
        }
        return new Answer(1, add ? "关注成功" : "已取消关注", null);
    }

    static Answer collections(Params p, Store s, JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonObject post : s.favorites.getOrDefault(id(user), List.of())) {
            list.add(post);
        }
        return Answer.ok(list);
    }

    static String id(JsonObject user) {
        return user.get("userId").getAsString();
    }

    /** The name a user is shown by: its nickname, else its mobile. */
    static String name(JsonObject user) {
        return user.has("nickname") ? user.get("nickname").getAsString() : user.get("mobile").getAsString();
    }

    /** The name others follow a user by: its username, else its mobile. */
    static String username(JsonObject user) {
        return user.has("username") ? user.get("username").getAsString() : user.get("mobile").getAsString();
    }

    /** The coins a mission gives (seed missions: money). */
    static double reward(Store s, String code) {
        for (JsonElement e : s.seed.getAsJsonArray("missions")) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) {
                return e.getAsJsonObject().get("money").getAsDouble();
            }
        }
        return 0;
    }
}
