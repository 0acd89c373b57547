// Stands in for the app's backend at http://backend.example/v30/ : the endpoints of teachers, reservations, counselling, comments.
package backend;

import static backend.BackendServer.signedIn;

import backend.BackendServer.Answer;
import backend.BackendServer.Handler;
import backend.BackendServer.Params;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class TutorshipEndpoints {
    static void register(Map<String, Handler> routes) {
        routes.put("tutorship/teacher/recommended", TutorshipEndpoints::recommended);
        routes.put("tutorship/teacher/search", TutorshipEndpoints::search);
        routes.put("tutorship/teacher/home", TutorshipEndpoints::teacherHome);
        routes.put("tutorship/teacher/classroom", TutorshipEndpoints::classroom);
        routes.put("tutorship/reserve", TutorshipEndpoints::classroom);
        routes.put("tutorship/teacher/attentionlist", signedIn(TutorshipEndpoints::attentionList));
        routes.put("tutorship/teacher/myteacher", signedIn(TutorshipEndpoints::myTeacher));
        routes.put("tutorship/student/homepage", TutorshipEndpoints::studentHome);
        routes.put("tutorship/verify", signedIn(TutorshipEndpoints::verify));
        routes.put("tutorship/endDetail", signedIn(TutorshipEndpoints::endDetail));
        routes.put("tutorship/assesspublish", signedIn(TutorshipEndpoints::assessPublish));
        routes.put("tutorship/assesslist", TutorshipEndpoints::assessList);
        routes.put("tutorship/student/publish", signedIn(TutorshipEndpoints::publish));
        routes.put("tutorship/processing", signedIn(TutorshipEndpoints::processing));
        routes.put("tutorship/mylist", signedIn(TutorshipEndpoints::myList));
        routes.put("tutorship/cancel", signedIn(TutorshipEndpoints::cancel));
        routes.put("schoolType/subjectAll", (p, s) -> {
            JsonObject result = new JsonObject();
            result.add("data", s.seed.getAsJsonArray("subjectAll"));
            return Answer.ok(result);
        });
    }

    /** The seeded teacher with that userId or username, or null. */
    static JsonObject teacher(Store s, String userId, String username) {
        for (JsonObject t : s.teachers()) {
            if (t.get("userId").getAsString().equals(userId) || t.get("username").getAsString().equals(username)) {
                return t;
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The teacher's ended tutorships that carry an assessment. */
    private static List<JsonObject> assessments(Store s, String teacherId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : s.tutorships.values()) {
            if (str(t, "teacherId").equals(teacherId) && t.has("assess")) {
                list.add(t);
            }
        }
        return list;
    }

    private static double average(List<JsonObject> assessed, String key) {
        double sum = 0;
        for (JsonObject t : assessed) {
            sum += t.getAsJsonObject("assess").get(key).getAsInt();
        }
        return assessed.isEmpty() ? 0 : Math.round(sum * 10 / assessed.size()) / 10.0;
    }

    /** The page pageIndex (from 0) of size items. */
    private static JsonArray page(List<JsonObject> list, Params p) {
        int size = Integer.parseInt(p.getOrDefault("size", "10"));
        int from = Integer.parseInt(p.getOrDefault("pageIndex", "0")) * size;
        JsonArray result = new JsonArray();
        list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())).forEach(result::add);
        return result;
    }

    /** The name of a grade pid or, with a grade, of a subject code, from the seeded subjectAll. */
    private static String subjectName(Store s, String grade, String subject) {
        for (JsonElement g : s.seed.getAsJsonArray("subjectAll")) {
            if (str(g.getAsJsonObject(), "pid").equals(grade)) {
                if (subject == null) {
                    return str(g.getAsJsonObject(), "gradeName");
                }
                for (JsonElement sub : g.getAsJsonObject().getAsJsonArray("subject")) {
                    if (str(sub.getAsJsonObject(), "subjectCode").equals(subject)) {
                        return str(sub.getAsJsonObject(), "subjectName");
                    }
                }
            }
        }
        return subject == null ? grade : subject;
    }

    static Answer recommended(Params p, Store s) {
        JsonObject result = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject t : s.teachers()) {
            if (t.get("open").getAsInt() == 1) {
                list.add(t);
            }
        }
        result.add("teacher", list);
        return Answer.ok(result);
    }

    // searchKey (name or subject) from the search screen; grades, subject and orderType (2 praise, 4 tutoring time) from the list
    static Answer search(Params p, Store s) {
        String key = p.getOrDefault("searchKey", "");
        String grade = p.getOrDefault("grades", "");
        String subject = p.getOrDefault("subject", "");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : s.teachers()) {
            if ((key.isEmpty() || str(t, "name").contains(key) || str(t, "subjectTags").contains(key))
                    && (grade.isEmpty() || str(t, "gradeCodes").contains(grade))
                    && (subject.isEmpty() || str(t, "subjectCodes").contains(subject))) {
                list.add(t);
            }
        }
        if ("2".equals(p.get("orderType"))) {
            list.sort(Comparator.comparing((JsonObject t) -> str(t, "praised")).reversed());
        } else if ("4".equals(p.get("orderType"))) {
            list.sort(Comparator.comparingInt((JsonObject t) -> t.get("tutorTime").getAsInt()).reversed());
        }
        if (!key.isEmpty() && list.isEmpty()) {
            return Answer.fail("没有找到相关的老师");
        }
        return Answer.ok(page(list, p));
    }

    // pid (teacher id) or username; fans count the follows, isFollow 1 followed 2 not
    static Answer teacherHome(Params p, Store s) {
        JsonObject t = teacher(s, p.get("pid"), p.get("username"));
        if (t == null) {
            return Answer.fail("老师不存在");
        }
        JsonObject user = s.userByToken(p.get("token"));
        JsonObject home = t.deepCopy();
        home.addProperty("fans", s.followIds(str(t, "userId"), true).size());
        home.addProperty("isFollow", user != null && s.follow(str(user, "userId"), str(t, "userId")) != null ? 1 : 2);
        return Answer.ok(home);
    }

    // the teacher's classroom: profile, average ratings and the number of assessments
    static Answer classroom(Params p, Store s) {
        JsonObject t = teacher(s, p.get("pid"), null);
        if (t == null) {
            return Answer.fail("老师不存在");
        }
        List<JsonObject> assessed = assessments(s, str(t, "userId"));
        JsonObject room = t.deepCopy();
        room.addProperty("effectiveness", average(assessed, "effectiveness"));
        room.addProperty("professionals", average(assessed, "professionals"));
        room.addProperty("serviceAttitude", average(assessed, "serviceAttitude"));
        room.addProperty("assessPerson", assessed.size());
        JsonObject user = s.userByToken(p.get("token"));
        room.addProperty("isFollow", user != null && s.follow(str(user, "userId"), str(t, "userId")) != null ? 1 : 2);
        return Answer.ok(room);
    }

    // the user's followed teachers, size at a time, after the follow record maxId ("0" from the start)
    static Answer attentionList(Params p, Store s, JsonObject user) {
        String maxId = p.getOrDefault("maxId", "0");
        int size = Integer.parseInt(p.getOrDefault("size", "10"));
        boolean after = "0".equals(maxId);
        JsonArray result = new JsonArray();
        for (JsonObject f : s.follows) {
            if (!str(f, "userId").equals(str(user, "userId")) || teacher(s, str(f, "followId"), null) == null) {
                continue;
            }
            if (after && result.size() < size) {
                JsonObject item = tutoredBy(s, user, teacher(s, str(f, "followId"), null));
                item.addProperty("pid", str(f, "pid"));
                result.add(item);
            }
            after = after || str(f, "pid").equals(maxId);
        }
        return Answer.ok(result);
    }

    /** A teacher with the count, total and last minutes of the user's tutorships with them. */
    private static JsonObject tutoredBy(Store s, JsonObject user, JsonObject t) {
        JsonObject item = t.deepCopy();
        int count = 0;
        int total = 0;
        int last = 0;
        for (JsonObject ts : s.tutorships.values()) {
            if (str(ts, "teacherId").equals(str(t, "userId")) && str(ts, "studentId").equals(str(user, "userId"))) {
                count++;
                total += ts.get("minutes").getAsInt();
                last = ts.get("minutes").getAsInt();
            }
        }
        item.addProperty("tutorshipCount", count);
        item.addProperty("tutorshipTotal", total);
        item.addProperty("tutorshipTime", last);
        return item;
    }

    // teachers who have tutored the user
    static Answer myTeacher(Params p, Store s, JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : s.teachers()) {
            JsonObject item = tutoredBy(s, user, t);
            if (item.get("tutorshipCount").getAsInt() > 0) {
                list.add(item);
            }
        }
        return Answer.ok(page(list, p));
    }

    // a pupil's or parent's home page by pid (user id) or username
    static Answer studentHome(Params p, Store s) {
        JsonObject found = null;
        for (JsonObject u : s.users.values()) {
            if (str(u, "userId").equals(p.get("pid")) || str(u, "username").equals(p.get("username"))
                    || str(u, "mobile").equals(p.get("username"))) {
                found = u;
            }
        }
        if (found == null) {
            return Answer.fail("用户不存在");
        }
        JsonObject home = new JsonObject();
        home.addProperty("name", MineEndpoints.name(found));
        home.addProperty("headUrl", str(found, "pic"));
        home.addProperty("gradeName", str(found, "gradeName"));
        home.addProperty("fans", s.followIds(str(found, "userId"), true).size());
        home.addProperty("follow", s.followIds(str(found, "userId"), false).size());
        return Answer.ok(home);
    }

    // may the user reserve the teacher pid: 2 a tutorship in progress, 3 the teacher offers none, 1 no tutorship minutes left, 5 go to the appointment
    static Answer verify(Params p, Store s, JsonObject user) {
        JsonObject result = new JsonObject();
        for (JsonObject ts : s.tutorships.values()) {
            if (str(ts, "studentId").equals(str(user, "userId")) && ts.get("status").getAsInt() == 1) {
                result.addProperty("status", 2);
                result.addProperty("pid", str(ts, "pid"));
                result.addProperty("tutorshipStatus", 2);
                return Answer.ok(result);
            }
        }
        // without a pid (the main screen's "+" window) only the tutorship in progress is checked
        JsonObject t = teacher(s, p.get("pid"), null);
        int minutes = s.minutes.getOrDefault(str(user, "userId"), 0);
        result.addProperty("durationBalance", minutes);
        result.addProperty("status", p.get("pid") != null && (t == null || t.get("open").getAsInt() != 1) ? 3 : minutes < 1 ? 1 : 5);
        return Answer.ok(result);
    }

    /** The user's ended tutorship pid, or null. */
    private static JsonObject ended(Store s, JsonObject user, String pid) {
        JsonObject ts = pid == null ? null : s.tutorships.get(pid);
        return ts != null && str(ts, "studentId").equals(str(user, "userId")) && ts.get("status").getAsInt() == 3 ? ts : null;
    }

    // an ended tutorship: the teacher, its time and length, and the assessment if there is one
    static Answer endDetail(Params p, Store s, JsonObject user) {
        JsonObject ts = ended(s, user, p.get("pid"));
        if (ts == null) {
            return Answer.fail("辅导不存在");
        }
        JsonObject t = teacher(s, str(ts, "teacherId"), null);
        JsonObject detail = new JsonObject();
        for (String key : new String[] {"name", "headUrl", "seniority", "jobTitle", "tags", "subjectTags"}) {
            detail.add(key, t.get(key));
        }
        detail.add("beginTime", ts.get("beginTime"));
        detail.add("time", ts.get("minutes"));
        detail.addProperty("assessd", ts.has("assess") ? "1" : "0");
        if (ts.has("assess")) {
            detail.add("assess", ts.get("assess"));
        }
        return Answer.ok(detail);
    }

    // type 1 good, 2 fair, 3 bad; three ratings 0-5; once per tutorship
    static Answer assessPublish(Params p, Store s, JsonObject user) {
        JsonObject ts = ended(s, user, p.get("pid"));
        if (ts == null) {
            return Answer.fail("辅导不存在");
        }
        if (ts.has("assess")) {
            return Answer.fail("已经评价过了");
        }
        JsonObject assess = new JsonObject();
        try {
            int type = Integer.parseInt(p.get("type"));
            if (type < 1 || type > 3) {
                return Answer.fail("评价类型不正确");
            }
            assess.addProperty("type", type);
            for (String key : new String[] {"effectiveness", "professionals", "serviceAttitude"}) {
                int stars = Integer.parseInt(p.get(key));
                if (stars < 0 || stars > 5) {
                    return Answer.fail("评分不正确");
                }
                assess.addProperty(key, stars);
            }
        } catch (NumberFormatException e) {
            return Answer.fail("评分不正确");
        }
        assess.addProperty("content", p.getOrDefault("content", ""));
        assess.addProperty("name", MineEndpoints.name(user));
        assess.addProperty("headUrl", str(user, "pic"));
        assess.addProperty("assessTime", System.currentTimeMillis());
        ts.add("assess", assess);
        return new Answer(1, "评价成功", null);
    }

    // the assessments of the teacher pid, newest first
    static Answer assessList(Params p, Store s) {
        JsonArray result = new JsonArray();
        List<JsonObject> assessed = assessments(s, p.getOrDefault("pid", ""));
        for (int i = assessed.size() - 1; i >= 0; i--) {
            JsonObject a = assessed.get(i).getAsJsonObject("assess");
            JsonObject item = new JsonObject();
            item.add("name", a.get("name"));
            item.add("headUrl", a.get("headUrl"));
            item.add("time", a.get("assessTime"));
            item.add("content", a.get("content"));
            item.add("type", a.get("type"));
            result.add(item);
        }
        return Answer.ok(result);
    }

    // a pupil asks for tutoring: title, grades, subject, the chosen teacherId (empty: any teacher), an uploaded pic;
    // status 5 published, 1 no tutorship minutes left (nothing stored)
    static Answer publish(Params p, Store s, JsonObject user) {
        if (p.getOrDefault("title", "").trim().isEmpty()) {
            return Answer.fail("请输入问题内容");
        }
        JsonObject result = new JsonObject();
        if (s.minutes.getOrDefault(str(user, "userId"), 0) < 1) {
            result.addProperty("status", "1");
            return Answer.ok(result);
        }
        JsonObject ts = new JsonObject();
        ts.addProperty("pid", "ts" + (s.tutorships.size() + 1));
        ts.addProperty("studentId", str(user, "userId"));
        ts.addProperty("teacherId", p.getOrDefault("teacherId", ""));
        for (String key : new String[] {"title", "grades", "subject", "rangeType", "pic"}) {
            ts.addProperty(key, p.getOrDefault(key, ""));
        }
        ts.addProperty("publishTime", System.currentTimeMillis());
        ts.addProperty("minutes", 0);
        ts.addProperty("status", 1);
        s.tutorships.put(str(ts, "pid"), ts);
        result.addProperty("pid", str(ts, "pid"));
        result.addProperty("status", "5");
        return new Answer(1, "发布成功", result);
    }

    /**
     * A tutorship in the NewTutorShipListModel shape: tutorshipStatus (the row's label) 1 in progress, 2 cancelled,
     * 3 ended; status as the row click and the chats read it: 1 waiting for a teacher, 2 chatting with the teacher,
     * 3 cancelled, 7 ended. The teacher is empty while none took the request.
     */
    private static JsonObject listItem(Store s, JsonObject ts) {
        JsonObject item = new JsonObject();
        for (String key : new String[] {"pid", "title", "pic"}) {
            item.addProperty(key, str(ts, key));
        }
        item.addProperty("grades", subjectName(s, str(ts, "grades"), null));
        item.addProperty("subject", subjectName(s, str(ts, "grades"), str(ts, "subject")));
        item.add("time", ts.get("publishTime"));
        JsonObject t = teacher(s, str(ts, "teacherId"), null);
        int status = ts.get("status").getAsInt();
        item.addProperty("status", status == 1 ? (t == null ? 1 : 2) : status == 2 ? 3 : 7);
        item.add("tutorshipStatus", ts.get("status"));
        item.add("teacher", t == null ? new JsonObject() : t);
        JsonObject user = new JsonObject();
        user.add("voipAccount", s.cloudCommInfo(s.users.get(str(ts, "studentId"))).get("voipAccount"));
        item.add("user", user);
        return item;
    }

    /** The user's tutorship pid, or null. */
    private static JsonObject own(Store s, JsonObject user, String pid) {
        JsonObject ts = pid == null ? null : s.tutorships.get(pid);
        return ts != null && str(ts, "studentId").equals(str(user, "userId")) ? ts : null;
    }

    static Answer processing(Params p, Store s, JsonObject user) {
        JsonObject ts = own(s, user, p.get("pid"));
        if (ts == null) {
            return Answer.fail("辅导不存在");
        }
        return Answer.ok(listItem(s, ts));
    }

    // the user's tutorships, newest first
    static Answer myList(Params p, Store s, JsonObject user) {
        JsonArray result = new JsonArray();
        List<JsonObject> all = new ArrayList<>(s.tutorships.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            if (str(all.get(i), "studentId").equals(str(user, "userId"))) {
                result.add(listItem(s, all.get(i)));
            }
        }
        return Answer.ok(result);
    }

    // the pupil cancels a tutorship in progress, giving reasonId
    static Answer cancel(Params p, Store s, JsonObject user) {
        JsonObject ts = own(s, user, p.get("pid"));
        if (ts == null) {
            return Answer.fail("辅导不存在");
        }
        if (ts.get("status").getAsInt() != 1) {
            return Answer.fail("辅导已结束或已取消");
        }
        ts.addProperty("status", 2);
        ts.addProperty("reasonId", p.getOrDefault("reasonId", ""));
        return Answer.ok(null);
    }
}
