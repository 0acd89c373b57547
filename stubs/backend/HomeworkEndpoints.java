// Stands in for the app's backend at http://backend.example/v30/ : the endpoints of homework: the
// class's homework (seeded), signing it, who signed, comments (praise, delete, report), and file upload.
package backend;

import static backend.BackendServer.signedIn;

import backend.BackendServer.Answer;
import backend.BackendServer.Handler;
import backend.BackendServer.Params;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class HomeworkEndpoints {
    private static final int PAGE = 10;

    static void register(Map<String, Handler> routes) {
        routes.put("homework/list", signedIn(HomeworkEndpoints::list));
        routes.put("homework/detail", signedIn(HomeworkEndpoints::detail));
        routes.put("homework/sign", signedIn(HomeworkEndpoints::sign));
        routes.put("homework/signList", signedIn(HomeworkEndpoints::signList));
        routes.put("homework/signDetail", signedIn(HomeworkEndpoints::signDetail));
        routes.put("homework/commentList", signedIn(HomeworkEndpoints::commentList));
        routes.put("homework/addComment", signedIn(HomeworkEndpoints::addComment));
        routes.put("upload", signedIn(HomeworkEndpoints::upload));
        routes.put("global/praise", signedIn(HomeworkEndpoints::praise));
        routes.put("homework/delComment", signedIn(HomeworkEndpoints::delComment));
        routes.put("dynamic/complain", signedIn(HomeworkEndpoints::complain));
    }

    private static List<JsonObject> homeworks(Store s) {
        List<JsonObject> list = new ArrayList<>();
        if (s.seed.has("homeworks")) {
            for (JsonElement e : s.seed.getAsJsonArray("homeworks")) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static JsonObject homework(Store s, String pid) {
        for (JsonObject h : homeworks(s)) {
            if (h.get("workId").getAsString().equals(pid)) {
                return h;
            }
        }
        return null;
    }

    private static List<JsonObject> signsOf(Store s, String workId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject sign : s.homeworkSigns) {
            if (sign.get("workId").getAsString().equals(workId)) {
                list.add(sign);
            }
        }
        return list;
    }

    private static JsonObject signOf(Store s, String workId, JsonObject user) {
        for (JsonObject sign : signsOf(s, workId)) {
            if (sign.get("userId").equals(user.get("userId"))) {
                return sign;
            }
        }
        return null;
    }

    private static int avgDuration(List<JsonObject> signs) {
        int sum = 0;
        for (JsonObject sign : signs) {
            sum += sign.get("duration").getAsInt();
        }
        return signs.isEmpty() ? 0 : sum / signs.size();
    }

    /** The user's name card in the homework's class, else the name the user is shown by. */
    private static String nameClass(Store s, String workId, JsonObject user) {
        JsonObject h = homework(s, workId);
        JsonObject m = h == null ? null : SchoolEndpoints.member(s, h.get("classId").getAsString(), user.get("userId").getAsString());
        return m != null ? m.get("nameCard").getAsString() : MineEndpoints.name(user);
    }

    /** The name of the latest signer, "" when none signed. */
    private static String signedStr(Store s, List<JsonObject> signs) {
        return signs.isEmpty() ? "" : nameClass(s, signs.get(0).get("workId").getAsString(),
                s.users.get(signs.get(signs.size() - 1).get("userId").getAsString()));
    }

    /** The homework as the list shows it to this user: sign state (1 signed, 2 not), counts. */
    private static JsonObject view(Store s, JsonObject h, JsonObject user) {
        JsonObject v = h.deepCopy();
        String workId = h.get("workId").getAsString();
        List<JsonObject> signs = signsOf(s, workId);
        v.addProperty("signStatus", signOf(s, workId, user) != null ? 1 : 2);
        v.addProperty("signedCount", signs.size());
        v.addProperty("signedStr", signedStr(s, signs));
        v.addProperty("avgDuration", avgDuration(signs));
        int comments = 0;
        for (JsonObject c : s.homeworkComments) {
            comments += c.get("workId").getAsString().equals(workId) ? 1 : 0;
        }
        v.addProperty("commentCount", comments);
        return v;
    }

    // token, classId, sinceId (newer than), maxId (older than); newest first, 10 a page
    static Answer list(Params p, Store s, JsonObject user) {
        long sinceId = Long.parseLong(p.getOrDefault("sinceId", "0"));
        long maxId = Long.parseLong(p.getOrDefault("maxId", "0"));
        List<JsonObject> all = homeworks(s);
        all.sort((a, b) -> Long.compare(b.get("workId").getAsLong(), a.get("workId").getAsLong()));
        JsonArray page = new JsonArray();
        for (JsonObject h : all) {
            long id = h.get("workId").getAsLong();
            if (h.get("classId").getAsString().equals(p.get("classId")) && (sinceId == 0 || id > sinceId)
                    && (maxId == 0 || id < maxId) && page.size() < PAGE) {
                page.add(view(s, h, user));
            }
        }
        return Answer.ok(page);
    }

    static Answer detail(Params p, Store s, JsonObject user) {
        JsonObject h = homework(s, p.getOrDefault("pid", ""));
        return h == null ? Answer.fail("作业不存在") : Answer.ok(view(s, h, user));
    }

    // token, pid; duration (minutes) from the list, or content, voice and picIds from the sign screen
    static Answer sign(Params p, Store s, JsonObject user) {
        JsonObject h = homework(s, p.getOrDefault("pid", ""));
        if (h == null) {
            return Answer.fail("作业不存在");
        }
        if (h.get("status").getAsInt() == 3) {
            return Answer.fail("签字已结束");
        }
        String workId = h.get("workId").getAsString();
        if (signOf(s, workId, user) != null) {
            return Answer.fail("您已经签过字了");
        }
        int duration = Integer.parseInt(p.getOrDefault("duration", "0"));
        JsonObject sign = new JsonObject();
        sign.addProperty("pid", String.valueOf(s.homeworkNextId++));
        sign.addProperty("workId", workId);
        sign.add("userId", user.get("userId"));
        sign.addProperty("duration", duration);
        sign.addProperty("content", p.getOrDefault("content", ""));
        sign.addProperty("voice", p.getOrDefault("voice", ""));
        sign.addProperty("picIds", p.getOrDefault("picIds", ""));
        sign.addProperty("timeCreated", System.currentTimeMillis());
        s.homeworkSigns.add(sign);
        JsonObject result = new JsonObject();
        result.addProperty("signCount", signsOf(s, workId).size());
        result.addProperty("signStr", signedStr(s, signsOf(s, workId)));
        return new Answer(1, "签字成功", result);
    }

    // who signed pid; status "1" once this user signed, completeSchedule = % of signers slower than them
    static Answer signList(Params p, Store s, JsonObject user) {
        String workId = p.getOrDefault("pid", "");
        if (homework(s, workId) == null) {
            return Answer.fail("作业不存在");
        }
        List<JsonObject> signs = signsOf(s, workId);
        JsonObject mine = signOf(s, workId, user);
        int slower = 0;
        JsonArray data = new JsonArray();
        for (JsonObject sign : signs) {
            JsonObject signer = s.users.get(sign.get("userId").getAsString());
            if (mine != null && sign.get("duration").getAsInt() > mine.get("duration").getAsInt()) {
                slower++;
            }
            JsonObject row = new JsonObject();
            row.add("pid", sign.get("pid"));
            row.addProperty("headUrl", signer.has("headUrl") ? signer.get("headUrl").getAsString() : "");
            row.addProperty("nameClass", nameClass(s, workId, signer));
            row.add("duration", sign.get("duration"));
            row.add("timeCreated", sign.get("timeCreated"));
            data.add(row);
        }
        JsonObject result = new JsonObject();
        result.addProperty("status", mine != null ? "1" : "2");
        result.addProperty("nameClass", nameClass(s, workId, user));
        result.addProperty("completeSchedule", signs.size() > 1 ? slower * 100 / (signs.size() - 1) : 100);
        result.addProperty("count", signs.size());
        result.addProperty("avgDuration", avgDuration(signs));
        result.add("data", data);
        return Answer.ok(result);
    }

    // one sign by its pid: signer, content, voice and photo urls
    static Answer signDetail(Params p, Store s, JsonObject user) {
        for (JsonObject sign : s.homeworkSigns) {
            if (sign.get("pid").getAsString().equals(p.get("pid"))) {
                JsonObject signer = s.users.get(sign.get("userId").getAsString());
                JsonObject result = new JsonObject();
                result.addProperty("headUrl", signer.has("headUrl") ? signer.get("headUrl").getAsString() : "");
                result.addProperty("nameClass", nameClass(s, sign.get("workId").getAsString(), signer));
                result.add("timeCreated", sign.get("timeCreated"));
                result.add("content", sign.get("content"));
                String voice = sign.get("voice").getAsString();
                result.addProperty("voice", voice.isEmpty() ? "" : "http://backend.example/files/" + voice);
                JsonArray pics = new JsonArray();
                for (String id : sign.get("picIds").getAsString().split(",")) {
                    if (!id.isEmpty()) {
                        JsonObject pic = new JsonObject();
                        pic.addProperty("pic", "http://backend.example/files/" + id);
                        pics.add(pic);
                    }
                }
                result.add("pics", pics);
                return Answer.ok(result);
            }
        }
        return Answer.fail("签字不存在");
    }

    // comments of homework pid, newest first; sinceId / maxId page as in the list
    static Answer commentList(Params p, Store s, JsonObject user) {
        long sinceId = Long.parseLong(p.getOrDefault("sinceId", "0"));
        long maxId = Long.parseLong(p.getOrDefault("maxId", "0"));
        JsonArray data = new JsonArray();
        for (int i = s.homeworkComments.size() - 1; i >= 0 && data.size() < PAGE; i--) {
            JsonObject c = s.homeworkComments.get(i);
            long id = c.get("pid").getAsLong();
            if (c.get("workId").getAsString().equals(p.get("pid")) && (sinceId == 0 || id > sinceId)
                    && (maxId == 0 || id < maxId)) {
                data.add(commentView(c, user));
            }
        }
        JsonObject result = new JsonObject();
        result.add("data", data);
        return Answer.ok(result);
    }

    // token, pid (homework for type 1, comment for type 2), type, content
    static Answer addComment(Params p, Store s, JsonObject user) {
        String content = p.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            return Answer.fail("评论内容不能为空");
        }
        String workId = null;
        String replyTo = "";
        if ("2".equals(p.get("type"))) {
            for (JsonObject c : s.homeworkComments) {
                if (c.get("pid").getAsString().equals(p.get("pid"))) {
                    workId = c.get("workId").getAsString();
                    replyTo = c.get("nameClass").getAsString();
                }
            }
        } else if (homework(s, p.getOrDefault("pid", "")) != null) {
            workId = p.get("pid");
        }
        if (workId == null) {
            return Answer.fail("评论对象不存在");
        }
        JsonObject c = new JsonObject();
        c.addProperty("pid", String.valueOf(s.homeworkNextId++));
        c.addProperty("workId", workId);
        c.addProperty("replyTo", replyTo);
        c.add("userId", user.get("userId"));
        c.add("username", user.get("mobile"));
        c.addProperty("nameClass", nameClass(s, workId, user));
        c.addProperty("content", content);
        c.addProperty("timeCreated", System.currentTimeMillis());
        c.add("praisers", new JsonArray());
        s.homeworkComments.add(c);
        return new Answer(1, "评论成功", null);
    }

    /** The comment as this user sees it: praiseCount, praised "2" when they praised it, else "1". */
    private static JsonObject commentView(JsonObject c, JsonObject user) {
        JsonObject v = c.deepCopy();
        JsonArray praisers = v.remove("praisers").getAsJsonArray();
        v.addProperty("praiseCount", praisers.size());
        v.addProperty("praised", praisers.contains(user.get("userId")) ? "2" : "1");
        return v;
    }

    // token, type 3 (a homework comment) or 1 (a circle post), sourceId (its pid), praised 1 to praise or 2 to take it back
    static Answer praise(Params p, Store s, JsonObject user) {
        String type = p.getOrDefault("type", "");
        if (!"3".equals(type) && !"1".equals(type)) {
            return Answer.fail("不支持的点赞类型");
        }
        JsonObject c = byPid(type.equals("3") ? s.homeworkComments : s.dynamics, p.getOrDefault("sourceId", ""));
        if (c == null) {
            return Answer.fail(type.equals("3") ? "评论不存在" : "动态不存在");
        }
        JsonArray praisers = c.getAsJsonArray("praisers");
        boolean praised = praisers.contains(user.get("userId"));
        if ("2".equals(p.get("praised"))) {
            if (!praised) {
                return Answer.fail("您还没有点赞");
            }
            praisers.remove(user.get("userId"));
            return new Answer(1, "已取消点赞", null);
        }
        if (praised) {
            return Answer.fail("您已经点过赞了");
        }
        praisers.add(user.get("userId"));
        return new Answer(1, "点赞成功", null);
    }

    private static JsonObject comment(Store s, String pid) {
        return byPid(s.homeworkComments, pid);
    }

    private static JsonObject byPid(List<JsonObject> list, String pid) {
        for (JsonObject c : list) {
            if (c.get("pid").getAsString().equals(pid)) {
                return c;
            }
        }
        return null;
    }

    // token, pid of one's own comment
    static Answer delComment(Params p, Store s, JsonObject user) {
        JsonObject c = comment(s, p.getOrDefault("pid", ""));
        if (c == null) {
            return Answer.fail("评论不存在");
        }
        if (!c.get("userId").equals(user.get("userId"))) {
            return Answer.fail("只能删除自己的评论");
        }
        s.homeworkComments.remove(c);
        return new Answer(1, "删除成功", null);
    }

    // token, sourceId, type 3 (a homework comment) or 4 (a homework); once per user and source
    static Answer complain(Params p, Store s, JsonObject user) {
        String type = p.getOrDefault("type", "");
        String sourceId = p.getOrDefault("sourceId", "");
        if ("3".equals(type) ? comment(s, sourceId) == null : !"4".equals(type) || homework(s, sourceId) == null) {
            return Answer.fail("举报对象不存在");
        }
        JsonObject complaint = new JsonObject();
        complaint.add("userId", user.get("userId"));
        complaint.addProperty("type", type);
        complaint.addProperty("sourceId", sourceId);
        if (s.complaints.contains(complaint)) {
            return Answer.fail("您已经举报过了");
        }
        s.complaints.add(complaint);
        return new Answer(1, "举报成功", null);
    }

    // token, type, file part "file" -> pid of the stored file
    static Answer upload(Params p, Store s, JsonObject user) {
        BackendServer.Upload file = p.files.get("file");
        if (file == null || file.bytes().length == 0) {
            return Answer.fail("没有上传的文件");
        }
        String pid = String.valueOf(s.homeworkNextId++);
        s.uploads.put("/files/" + pid, file);
        JsonObject result = new JsonObject();
        result.addProperty("pid", pid);
        return Answer.ok(result);
    }
}
