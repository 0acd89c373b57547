// Stands in for the app's backend at http://backend.example/v30/ : the endpoints of school and class circles.
package backend;

import static backend.BackendServer.signedIn;

import backend.BackendServer.Answer;
import backend.BackendServer.Handler;
import backend.BackendServer.Params;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class SchoolEndpoints {
    static void register(Map<String, Handler> routes) {
        routes.put("region/list", SchoolEndpoints::regionList);
        routes.put("schoolType/list", SchoolEndpoints::schoolTypeList);
        routes.put("school/list", SchoolEndpoints::schoolList);
        routes.put("school/applyAdd", signedIn(SchoolEndpoints::applyAddSchool));
        routes.put("grade/list", SchoolEndpoints::gradeList);
        routes.put("class/list", SchoolEndpoints::classList);
        routes.put("class/addClass", signedIn(SchoolEndpoints::addClass));
        routes.put("class/byCode", signedIn(SchoolEndpoints::classByCode));
        routes.put("class/join", signedIn(SchoolEndpoints::joinClass));
        routes.put("class/myClassList", signedIn(SchoolEndpoints::myClassList));
        routes.put("class/getdetail", SchoolEndpoints::classDetail);
        routes.put("class/editProfile", SchoolEndpoints::editProfile);
        routes.put("class/memberList", signedIn(SchoolEndpoints::memberList));
        routes.put("class/exit", SchoolEndpoints::exitClass);
        routes.put("dynamic/class", signedIn((p, s, u) -> circle(p, s, u, "1", p.get("classId"))));
        routes.put("dynamic/school", signedIn((p, s, u) -> circle(p, s, u, "2", p.get("schoolId"))));
        routes.put("dynamic/publish", signedIn(SchoolEndpoints::publish));
        routes.put("dynamic/detail", signedIn((p, s, u) -> onDynamic(p, s, u, (d, who, q) -> null)));
        routes.put("dynamic/addComment", signedIn((p, s, u) -> onDynamic(p, s, u, SchoolEndpoints::addComment)));
        routes.put("dynamic/praiseList", signedIn(SchoolEndpoints::praiseList));
    }

    private static List<JsonObject> seedList(Store s, String key, Predicate<JsonObject> keep) {
        List<JsonObject> list = new ArrayList<>();
        if (s.seed.has(key)) {
            for (JsonElement e : s.seed.getAsJsonArray(key)) {
                if (keep.test(e.getAsJsonObject())) {
                    list.add(e.getAsJsonObject());
                }
            }
        }
        return list;
    }

    private static JsonObject seedItem(Store s, String key, String field, String value) {
        List<JsonObject> list = seedList(s, key, o -> o.get(field).getAsString().equals(value));
        return list.isEmpty() ? null : list.get(0);
    }

    private static String str(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    // regions under pid; end 1 when none of them has regions under it
    static Answer regionList(Params p, Store s) {
        String pid = p.getOrDefault("pid", "0");
        JsonArray regions = new JsonArray();
        int end = 1;
        for (JsonObject r : seedList(s, "regions", o -> str(o, "pid").equals(pid))) {
            regions.add(r);
            String code = str(r, "code");
            if (!seedList(s, "regions", o -> str(o, "pid").equals(code)).isEmpty()) {
                end = 0;
            }
        }
        JsonObject result = new JsonObject();
        result.add("regions", regions);
        result.addProperty("end", end);
        return Answer.ok(result);
    }

    static Answer schoolTypeList(Params p, Store s) {
        return Answer.ok(s.seed.get("schoolTypes"));
    }

    static Answer schoolList(Params p, Store s) {
        String region = p.get("regionId");
        return Answer.ok(seedList(s, "schools", o -> str(o, "pid").equals(region)));
    }

    static Answer applyAddSchool(Params p, Store s, JsonObject user) {
        String name = p.getOrDefault("name", "");
        if (name.length() < 4 || name.length() > 30 || seedItem(s, "schoolTypes", "code", p.getOrDefault("type", "")) == null) {
            return Answer.fail("学校名称或类型不正确");
        }
        JsonObject apply = new JsonObject();
        apply.addProperty("userId", str(user, "userId"));
        apply.addProperty("type", p.get("type"));
        apply.addProperty("name", name);
        apply.addProperty("regionId", p.get("regionId"));
        s.schoolApplications.add(apply);
        return new Answer(1, "已提交申请，审核通过后即可选择该学校", null);
    }

    // grades and classes in the ChooseClassModel shape: name, pid (grade code / class id), code
    static Answer gradeList(Params p, Store s) {
        if (seedItem(s, "schools", "code", p.getOrDefault("schoolId", "")) == null) {
            return Answer.fail("学校不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonObject g : seedList(s, "grades", o -> true)) {
            list.add(item(str(g, "name"), str(g, "code"), str(g, "code")));
        }
        return Answer.ok(list);
    }

    static Answer classList(Params p, Store s) {
        JsonArray list = new JsonArray();
        for (JsonObject c : s.classes) {
            if (str(c, "schoolId").equals(p.get("schoolId")) && str(c, "gradeCode").equals(p.get("grade"))) {
                list.add(item(str(c, "className"), str(c, "classId"), str(c, "classCode")));
            }
        }
        return Answer.ok(list);
    }

    private static JsonObject item(String name, String pid, String code) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("pid", pid);
        o.addProperty("code", code);
        return o;
    }

    static Answer addClass(Params p, Store s, JsonObject user) {
        String name = p.getOrDefault("className", "");
        if (name.length() < 2 || name.length() > 10 || seedItem(s, "grades", "code", p.getOrDefault("gradeCode", "")) == null
                || seedItem(s, "schools", "code", p.getOrDefault("schoolId", "")) == null) {
            return Answer.fail("班级信息不完整");
        }
        for (JsonObject c : s.classes) {
            if (str(c, "schoolId").equals(p.get("schoolId")) && str(c, "gradeCode").equals(p.get("gradeCode"))
                    && str(c, "className").equals(name)) {
                return Answer.fail("该班级已存在");
            }
        }
        int id = s.schoolNextId++;
        JsonObject c = new JsonObject();
        c.addProperty("classId", String.valueOf(id));
        c.addProperty("className", name);
        c.addProperty("classCode", "GGS" + id);
        c.addProperty("gradeCode", p.get("gradeCode"));
        c.addProperty("schoolId", p.get("schoolId"));
        c.addProperty("made", LocalDate.now().toString());
        s.classes.add(c);
        return new Answer(1, "班级创建成功", null);
    }

    static JsonObject findClass(Store s, String field, String value) {
        for (JsonObject c : s.classes) {
            if (str(c, field).equalsIgnoreCase(value == null ? "" : value)) {
                return c;
            }
        }
        return null;
    }

    static Answer classByCode(Params p, Store s, JsonObject user) {
        JsonObject c = findClass(s, "classCode", p.get("code"));
        if (c == null) {
            return Answer.fail("班级码不存在");
        }
        JsonObject school = seedItem(s, "schools", "code", str(c, "schoolId"));
        JsonObject result = new JsonObject();
        result.addProperty("schoolRegion", str(school, "regionName"));
        result.addProperty("schoolName", str(school, "name"));
        result.addProperty("gradeName", str(seedItem(s, "grades", "code", str(c, "gradeCode")), "name"));
        result.addProperty("className", str(c, "className"));
        result.addProperty("schoolClassId", str(c, "classId"));
        return Answer.ok(result);
    }

    static JsonObject member(Store s, String classId, String userId) {
        for (JsonObject m : s.classMembers) {
            if (str(m, "classId").equals(classId) && str(m, "userId").equals(userId)) {
                return m;
            }
        }
        return null;
    }

    private static int memberCount(Store s, String classId) {
        int n = 0;
        for (JsonObject m : s.classMembers) {
            if (str(m, "classId").equals(classId)) {
                n++;
            }
        }
        return n;
    }

    // a class in the app's DefaultClassModel shape
    static JsonObject defaultClass(Store s, JsonObject c) {
        JsonObject school = seedItem(s, "schools", "code", str(c, "schoolId"));
        JsonObject o = new JsonObject();
        o.addProperty("schoolId", str(c, "schoolId"));
        o.addProperty("schoolName", str(school, "name"));
        o.addProperty("schoolPic", str(school, "logo"));
        o.addProperty("schoolCode", str(c, "schoolId"));
        o.addProperty("classId", str(c, "classId"));
        o.addProperty("className", str(c, "className"));
        o.addProperty("classCode", str(c, "classCode"));
        o.addProperty("gradeCode", str(c, "gradeCode"));
        o.addProperty("gradeName", str(seedItem(s, "grades", "code", str(c, "gradeCode")), "name"));
        // 级: the school year (from September) in which the class was made
        LocalDate made = LocalDate.parse(str(c, "made"));
        o.addProperty("schoolYear", String.valueOf(made.getYear() - (made.getMonthValue() < 9 ? 1 : 0)));
        o.addProperty("memberCount", String.valueOf(memberCount(s, str(c, "classId"))));
        return o;
    }

    static Answer joinClass(Params p, Store s, JsonObject user) {
        JsonObject c = findClass(s, "classId", p.get("classId"));
        if (c == null) {
            return Answer.fail("班级不存在");
        }
        String nameCard = p.getOrDefault("nameCard", "");
        if (nameCard.isEmpty()) {
            return Answer.fail("请输入姓名");
        }
        if (member(s, str(c, "classId"), str(user, "userId")) != null) {
            return Answer.fail("你已经在这个班级了");
        }
        JsonObject m = new JsonObject();
        m.addProperty("classId", str(c, "classId"));
        m.addProperty("userId", str(user, "userId"));
        m.addProperty("nameCard", nameCard);
        m.addProperty("identity", p.getOrDefault("identity", "4"));
        s.classMembers.add(m);
        return new Answer(1, "加入班级成功", defaultClass(s, c));
    }

    // my classes grouped by school: [{schoolId, schoolName, schoolLogo, schoolCode, classes:[...]}]
    private static JsonArray myClasses(Store s, String userId) {
        JsonArray schools = new JsonArray();
        for (JsonObject m : s.classMembers) {
            if (!str(m, "userId").equals(userId)) {
                continue;
            }
            JsonObject c = defaultClass(s, findClass(s, "classId", str(m, "classId")));
            JsonObject school = null;
            for (JsonElement e : schools) {
                if (str(e.getAsJsonObject(), "schoolId").equals(str(c, "schoolId"))) {
                    school = e.getAsJsonObject();
                }
            }
            if (school == null) {
                school = new JsonObject();
                school.addProperty("schoolId", str(c, "schoolId"));
                school.addProperty("schoolName", str(c, "schoolName"));
                school.addProperty("schoolLogo", str(c, "schoolPic"));
                school.addProperty("schoolCode", str(c, "schoolCode"));
                school.add("classes", new JsonArray());
                schools.add(school);
            }
            school.getAsJsonArray("classes").add(c);
        }
        return schools;
    }

    static Answer myClassList(Params p, Store s, JsonObject user) {
        return Answer.ok(myClasses(s, str(user, "userId")));
    }

    interface MemberAction {
        Answer apply(JsonObject user, JsonObject me);
    }

    // the signed-in user's membership of classId, or why there is none
    static Answer asMember(Params p, Store s, MemberAction action) {
        JsonObject user = s.userByToken(p.get("token"));
        if (user == null) {
            return Answer.tokenInvalid();
        }
        JsonObject me = member(s, p.get("classId"), str(user, "userId"));
        if (me == null) {
            return Answer.fail("你不在这个班级");
        }
        return action.apply(user, me);
    }

    static Answer classDetail(Params p, Store s) {
        return asMember(p, s, (user, me) -> {
            JsonObject c = defaultClass(s, findClass(s, "classId", p.get("classId")));
            JsonObject result = new JsonObject();
            for (String f : new String[] {"gradeName", "classCode", "classId", "className", "gradeCode", "schoolName", "schoolCode", "memberCount"}) {
                result.add(f, c.get(f));
            }
            result.addProperty("nameCard", str(me, "nameCard"));
            result.addProperty("identity", str(me, "identity"));
            result.addProperty("userType", str(user, "type"));
            JsonArray members = new JsonArray();
            for (JsonObject m : s.classMembers) {
                if (str(m, "classId").equals(p.get("classId"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("headUrl", str(s.users.get(str(m, "userId")), "pic"));
                    o.addProperty("username", str(m, "nameCard"));
                    members.add(o);
                }
            }
            result.add("members", members);
            return Answer.ok(result);
        });
    }

    static Answer editProfile(Params p, Store s) {
        return asMember(p, s, (user, me) -> {
            me.addProperty("nameCard", p.getOrDefault("nameCard", str(me, "nameCard")));
            if (!p.getOrDefault("identity", "").isEmpty()) {
                me.addProperty("identity", p.get("identity"));
            }
            return new Answer(1, "修改成功", null);
        });
    }

    // members with the user type (1 parent, 2 teacher, 3 student)
    static Answer memberList(Params p, Store s, JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonObject m : s.classMembers) {
            if (str(m, "classId").equals(p.get("classId"))) {
                JsonObject u = s.users.get(str(m, "userId"));
                JsonObject o = new JsonObject();
                o.addProperty("username", str(u, "mobile"));
                o.addProperty("nameCard", str(m, "nameCard"));
                o.addProperty("headUrl", str(u, "pic"));
                o.addProperty("type", str(u, "type").isEmpty() ? 1 : Integer.parseInt(str(u, "type")));
                list.add(o);
            }
        }
        return Answer.ok(list);
    }

    static Answer exitClass(Params p, Store s) {
        return asMember(p, s, (user, me) -> {
            s.classMembers.remove(me);
            return new Answer(1, "已退出班级", myClasses(s, str(user, "userId")));
        });
    }

    // a post in the app's DynamicModel shape, with comments when asked
    private static JsonObject dynamic(Store s, JsonObject d, JsonObject viewer, boolean withComments) {
        JsonObject author = s.users.get(str(d, "userId"));
        JsonObject o = new JsonObject();
        o.addProperty("code", str(d, "pid"));
        o.addProperty("nickname", str(author, "nickname").isEmpty() ? str(author, "mobile") : str(author, "nickname"));
        o.addProperty("headurl", str(author, "pic"));
        o.addProperty("userType", str(author, "type"));
        o.addProperty("time", time(d.get("time").getAsLong()));
        o.addProperty("content", str(d, "content"));
        o.add("imglist", d.get("pics"));
        o.addProperty("praiseCount", d.getAsJsonArray("praisers").size());
        o.addProperty("commentCount", d.getAsJsonArray("comments").size());
        o.addProperty("isPraise", d.getAsJsonArray("praisers").contains(viewer.get("userId")));
        if (withComments) {
            o.add("comments", d.get("comments"));
        }
        return o;
    }

    // a post's time as the app shows times: 刚刚, N分钟前, N小时前, 昨天 HH:mm, else its date
    private static String time(long time) {
        long minutes = (System.currentTimeMillis() - time) / 60_000;
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
        return minutes < 1 ? "刚刚" : minutes < 60 ? minutes + "分钟前" : minutes < 24 * 60 ? minutes / 60 + "小时前"
                : day.equals(LocalDate.now().minusDays(1).toString()) ? new SimpleDateFormat("昨天 HH:mm").format(new Date(time)) : day;
    }

    // newest first; sinceId: newer than it, maxId: older than it; ten at a time
    static Answer circle(Params p, Store s, JsonObject user, String type, String sourceId) {
        int since = p.getOrDefault("sinceId", "").isEmpty() ? 0 : Integer.parseInt(p.get("sinceId"));
        int max = p.getOrDefault("maxId", "").isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(p.get("maxId"));
        JsonArray list = new JsonArray();
        for (int i = s.dynamics.size() - 1; i >= 0 && list.size() < 10; i--) {
            JsonObject d = s.dynamics.get(i);
            int pid = Integer.parseInt(str(d, "pid"));
            if (str(d, "type").equals(type) && str(d, "sourceId").equals(sourceId) && pid > since && pid < max) {
                list.add(dynamic(s, d, user, false));
            }
        }
        return Answer.ok(list);
    }

    static Answer publish(Params p, Store s, JsonObject user) {
        String content = p.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            return Answer.fail("请输入内容");
        }
        String type = p.getOrDefault("type", "");
        String sourceId = p.getOrDefault("sourceId", "");
        if (type.equals("1") ? member(s, sourceId, str(user, "userId")) == null
                : !type.equals("2") || seedItem(s, "schools", "code", sourceId) == null) {
            return Answer.fail("不能发往该班级或学校");
        }
        JsonObject d = new JsonObject();
        d.addProperty("pid", String.valueOf(s.schoolNextId++));
        d.addProperty("type", type);
        d.addProperty("sourceId", sourceId);
        d.addProperty("userId", str(user, "userId"));
        d.addProperty("content", content);
        d.addProperty("time", System.currentTimeMillis());
        JsonArray pics = new JsonArray();
        p.files.keySet().stream().sorted().forEach(k -> {
            String path = "/upload/" + d.get("pid").getAsString() + "/" + k;
            s.uploads.put(path, p.files.get(k));
            pics.add("http://backend.example" + path);
        });
        d.add("pics", pics);
        d.add("praisers", new JsonArray());
        d.add("comments", new JsonArray());
        s.dynamics.add(d);
        return new Answer(1, "发表成功", null);
    }

    interface Change {
        String apply(JsonObject dynamic, JsonObject user, Params p);
    }

    // the post after the change; a change answering a message fails with it
    static Answer onDynamic(Params p, Store s, JsonObject user, Change change) {
        for (JsonObject d : s.dynamics) {
            if (str(d, "pid").equals(p.get("pid"))) {
                String failure = change.apply(d, user, p);
                return failure != null ? Answer.fail(failure) : Answer.ok(dynamic(s, d, user, true));
            }
        }
        return Answer.fail("动态不存在");
    }

    static String addComment(JsonObject d, JsonObject user, Params p) {
        String content = p.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            return "请输入评论内容";
        }
        JsonObject c = new JsonObject();
        c.addProperty("userId", str(user, "userId"));
        c.addProperty("nickname", str(user, "nickname").isEmpty() ? str(user, "mobile") : str(user, "nickname"));
        c.addProperty("content", content);
        d.getAsJsonArray("comments").add(c);
        return null;
    }

    static Answer praiseList(Params p, Store s, JsonObject user) {
        for (JsonObject d : s.dynamics) {
            if (str(d, "pid").equals(p.get("pid"))) {
                JsonArray list = new JsonArray();
                for (JsonElement id : d.getAsJsonArray("praisers")) {
                    JsonObject u = s.users.get(id.getAsString());
                    JsonObject m = member(s, str(d, "sourceId"), id.getAsString());
                    JsonObject o = new JsonObject();
                    o.addProperty("headUrl", str(u, "pic"));
                    o.addProperty("nickname", str(u, "nickname").isEmpty() ? str(u, "mobile") : str(u, "nickname"));
                    o.addProperty("nameClass", m == null ? str(u, "mobile") : str(m, "nameCard"));
                    o.addProperty("userType", str(u, "type").isEmpty() ? "1" : str(u, "type"));
                    o.addProperty("tags", str(u, "tags"));
                    o.addProperty("identity", m == null ? "" : str(m, "identity"));
                    list.add(o);
                }
                JsonObject result = new JsonObject();
                result.add("praiseList", list);
                return Answer.ok(result);
            }
        }
        return Answer.fail("动态不存在");
    }
}
