// Stands in for the app's backend at http://backend.example/v30/ : the endpoints of home page, lessons, organisations, videos, news.
package backend;

import static backend.BackendServer.signedIn;

import backend.BackendServer.Answer;
import backend.BackendServer.Handler;
import backend.BackendServer.Params;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

class HomeEndpoints {
    private static final String HOST = "http://backend.example/v30/";
    private static final int NEWS_PAGE = 5;

    static void register(Map<String, Handler> routes) {
        routes.put("home/data", HomeEndpoints::homeData);
        routes.put("home/upload", HomeEndpoints::upload);
        routes.put("user/info", signedIn(HomeEndpoints::userInfo));
        routes.put("course/list", HomeEndpoints::courseList);
        routes.put("global/notice", (p, s) -> Answer.ok(seed(s, "notices")));
        routes.put("global/activity", HomeEndpoints::activity);
        routes.put("global/mall", signedIn(HomeEndpoints::mall));
        routes.put("global/goodDetail", signedIn(HomeEndpoints::goodDetail));
        routes.put("mission/signStatus", signedIn(HomeEndpoints::signStatus));
        routes.put("mission/finish", signedIn(HomeEndpoints::signIn));
        routes.put("mission/signHistory", signedIn(HomeEndpoints::signHistory));
        routes.put("news/list", (p, s) -> news(p, s, "news/list"));
        routes.put("news/education", (p, s) -> news(p, s, "news/education"));
        routes.put("class/attendance", signedIn(HomeEndpoints::attendance));
        routes.put("course/progress", signedIn(HomeEndpoints::progress));
        routes.put("course/subjects", HomeEndpoints::subjects);
        routes.put("org/list", HomeEndpoints::orgList);
        routes.put("org/info", HomeEndpoints::orgInfo);
        routes.put("org/teacher", HomeEndpoints::orgTeachers);
        routes.put("teacher/famous", HomeEndpoints::famousTeachers);
        routes.put("teacher/video", HomeEndpoints::teacherInfo);
        routes.put("course/info", signedIn(HomeEndpoints::courseInfo));
        routes.put("course/lessons", signedIn(HomeEndpoints::lessons));
        routes.put("course/play", signedIn(HomeEndpoints::play));
        routes.put("course/join", signedIn(HomeEndpoints::join));
        routes.put("course/buy", signedIn(HomeEndpoints::buy));
        routes.put("course/comments", signedIn(HomeEndpoints::comments));
        routes.put("course/addComment", signedIn(HomeEndpoints::addComment));
    }

    /** The news endpoints answer {"data":{"list":[...],"next_url":...}} besides status. */
    static class NewsAnswer extends Answer {
        final JsonObject data;

        NewsAnswer(JsonObject data) {
            super(1, "ok", null);
            this.data = data;
        }
    }

    static JsonArray seed(Store s, String key) {
        return s.seed.has(key) ? s.seed.getAsJsonArray(key) : new JsonArray();
    }

    static JsonObject find(Store s, String key, String pid) {
        for (JsonElement e : seed(s, key)) {
            if (e.getAsJsonObject().get("pid").getAsString().equals(pid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static int num(Params p, String key, int fallback) {
        try {
            return Integer.parseInt(p.get(key));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static JsonArray page(List<JsonObject> all, Params p) {
        return page(all, p, "pageIndex");
    }

    /** The page (from 0) named under key, of size items. */
    static JsonArray page(List<JsonObject> all, Params p, String key) {
        int size = num(p, "size", 10);
        int from = num(p, key, 0) * size;
        JsonArray out = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, all.size()); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    static String today() {
        return LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    static Answer homeData(Params p, Store s) {
        String position = p.get("position") == null ? "1" : p.get("position");
        JsonArray out = new JsonArray();
        for (JsonElement e : seed(s, "homeBanners")) {
            if (position.equals(e.getAsJsonObject().get("position").getAsString())) {
                out.add(e);
            }
        }
        return Answer.ok(out);
    }

    static Answer upload(Params p, Store s) {
        if (p.get("dataJson") == null || p.get("dataJson").isEmpty()) {
            return Answer.fail("缺少参数 dataJson");
        }
        s.homeUploads.add(p.get("dataJson"));
        return Answer.ok(null);
    }

    static Answer userInfo(Params p, Store s, JsonObject user) {
        JsonObject out = user.deepCopy();
        out.remove("password");
        return Answer.ok(out);
    }

    static int joinCount(Store s, String courseId) {
        int n = 0;
        for (java.util.Set<String> joined : s.joinedCourses.values()) {
            n += joined.contains(courseId) ? 1 : 0;
        }
        return n;
    }

    /** A course without its lessons, with lessonCount and joinCount. */
    static JsonObject course(Store s, JsonObject c) {
        JsonObject out = c.deepCopy();
        out.remove("lessons");
        out.addProperty("lessonCount", c.getAsJsonArray("lessons").size());
        out.addProperty("joinCount", joinCount(s, c.get("pid").getAsString()));
        return out;
    }

    static List<JsonObject> courses(Store s, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed(s, "courses")) {
            JsonObject c = e.getAsJsonObject();
            if (key == null || value.equals(c.get(key).getAsString())) {
                out.add(course(s, c));
            }
        }
        return out;
    }

    static Answer courseList(Params p, Store s) {
        JsonArray out = new JsonArray();
        courses(s, null, null).forEach(out::add);
        return Answer.ok(out);
    }

    static Answer subjects(Params p, Store s) {
        return Answer.ok(page(courses(s, null, null), p));
    }

    static String shopUrl(Store s, JsonObject user) {
        return s.seed.get("creditShopUrl").getAsString() + "?uid=" + user.get("userId").getAsString();
    }

    /** Banners of a position under "commercial"; for a signed-in user also the credits shop url. */
    static Answer activity(Params p, Store s) {
        JsonObject out = new JsonObject();
        out.add("commercial", (JsonArray) homeData(p, s).result);
        JsonObject user = s.userByToken(p.get("token"));
        if (p.get("token") != null && user == null) {
            return Answer.tokenInvalid();
        }
        if (user != null) {
            out.addProperty("url", shopUrl(s, user));
        }
        return Answer.ok(out);
    }

    static Answer mall(Params p, Store s, JsonObject user) {
        JsonObject out = new JsonObject();
        out.addProperty("url", shopUrl(s, user));
        return Answer.ok(out);
    }

    static Answer goodDetail(Params p, Store s, JsonObject user) {
        JsonObject good = find(s, "goods", p.get("pid"));
        return good == null ? Answer.fail("商品不存在") : Answer.ok(good);
    }

    static java.util.Set<String> signDays(Store s, JsonObject user) {
        return s.signDays.computeIfAbsent(user.get("userId").getAsString(), k -> new HashSet<>());
    }

    static Answer signStatus(Params p, Store s, JsonObject user) {
        return signDays(s, user).contains(today()) ? Answer.ok(null) : Answer.fail("今日还未签到");
    }

    static Answer signIn(Params p, Store s, JsonObject user) {
        if (!"TASK_SIGN_TODAY".equals(p.get("code"))) {
            return Answer.fail("未知的任务");
        }
        if (!signDays(s, user).add(today())) {
            return Answer.fail("今日已签到过");
        }
        s.book(user.get("userId").getAsString(), "每日签到", 5, 0);
        return new Answer(1, "签到成功，获得5果币", null);
    }

    /** Days signed in a row up to today, and what they earned (5 coins and 10 exp a day). */
    static Answer signHistory(Params p, Store s, JsonObject user) {
        java.util.Set<String> days = signDays(s, user);
        int run = 0;
        for (LocalDate d = LocalDate.now(); days.contains(d.format(DateTimeFormatter.BASIC_ISO_DATE)); d = d.minusDays(1)) {
            run++;
        }
        JsonObject out = new JsonObject();
        out.addProperty("day", run);
        out.addProperty("money", days.size() * 5);
        out.addProperty("exp", String.valueOf(days.size() * 10));
        return Answer.ok(out);
    }

    /** NEWS_PAGE items of page "page" (from 1); next_url names the next page, empty after the last. */
    static Answer news(Params p, Store s, String path) {
        if (p.get("for") == null && p.get("page") == null) {
            return Answer.fail("缺少参数 for");
        }
        JsonArray all = seed(s, "news");
        int page = Math.max(num(p, "page", 1), 1);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * NEWS_PAGE; i < Math.min(page * NEWS_PAGE, all.size()); i++) {
            list.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("next_url", page * NEWS_PAGE < all.size() ? HOST + path + "?page=" + (page + 1) : "");
        return new NewsAnswer(data);
    }

    /**
     * The records of the user's classes (seed attendance, by classId), newest first: sinceId > 0 gives records
     * newer than it, maxId > 0 older ones, else the newest.
     */
    static Answer attendance(Params p, Store s, JsonObject user) {
        int size = num(p, "size", 5);
        int sinceId = num(p, "sinceId", 0);
        int maxId = num(p, "maxId", 0);
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement e : seed(s, "attendance")) {
            if (SchoolEndpoints.member(s, e.getAsJsonObject().get("classId").getAsString(), user.get("userId").getAsString()) != null) {
                records.add(e.getAsJsonObject());
            }
        }
        records.sort((a, b) -> b.get("pid").getAsInt() - a.get("pid").getAsInt());
        JsonArray out = new JsonArray();
        for (JsonObject r : records) {
            int pid = r.get("pid").getAsInt();
            if ((sinceId > 0 && pid <= sinceId) || (maxId > 0 && pid >= maxId)) {
                continue;
            }
            if (out.size() < size) {
                out.add(r);
            }
        }
        return Answer.ok(out);
    }

    static Answer progress(Params p, Store s, JsonObject user) {
        if (p.get("lessonId") == null || num(p, "time", -1) < 0) {
            return Answer.fail("缺少参数 lessonId 或 time");
        }
        s.playProgress.computeIfAbsent(user.get("userId").getAsString(), k -> new HashMap<>())
                .put(p.get("lessonId"), num(p, "time", 0));
        return Answer.ok(null);
    }

    static JsonObject org(Store s, JsonObject o) {
        JsonObject out = o.deepCopy();
        String pid = o.get("pid").getAsString();
        int masters = 0;
        for (JsonElement t : seed(s, "famousTeachers")) {
            masters += pid.equals(t.getAsJsonObject().get("orgId").getAsString()) ? 1 : 0;
        }
        out.addProperty("mastersCount", String.valueOf(masters));
        out.addProperty("coursesCount", String.valueOf(courses(s, "orgId", pid).size()));
        return out;
    }

    static Answer orgList(Params p, Store s) {
        List<JsonObject> orgs = new ArrayList<>();
        for (JsonElement e : seed(s, "orgs")) {
            orgs.add(org(s, e.getAsJsonObject()));
        }
        return Answer.ok(page(orgs, p));
    }

    static Answer orgInfo(Params p, Store s) {
        JsonObject o = find(s, "orgs", p.get("orgId"));
        if (o == null) {
            return Answer.fail("机构不存在");
        }
        JsonObject out = org(s, o);
        JsonArray courses = new JsonArray();
        courses(s, "orgId", o.get("pid").getAsString()).forEach(courses::add);
        out.add("courses", courses);
        JsonArray masters = new JsonArray();
        for (JsonElement t : seed(s, "famousTeachers")) {
            if (o.get("pid").equals(t.getAsJsonObject().get("orgId"))) {
                masters.add(t);
            }
        }
        out.add("masters", masters);
        return Answer.ok(out);
    }

    /** The teachers of organisation "type", page "page" (from 0) of 10. */
    static Answer orgTeachers(Params p, Store s) {
        List<JsonObject> teachers = new ArrayList<>();
        for (JsonElement e : seed(s, "famousTeachers")) {
            if (e.getAsJsonObject().get("orgId").getAsString().equals(p.get("type"))) {
                teachers.add(e.getAsJsonObject());
            }
        }
        return Answer.ok(page(teachers, p, "page"));
    }

    static Answer famousTeachers(Params p, Store s) {
        List<JsonObject> teachers = new ArrayList<>();
        for (JsonElement e : seed(s, "famousTeachers")) {
            teachers.add(e.getAsJsonObject());
        }
        return Answer.ok(page(teachers, p));
    }

    static Answer teacherInfo(Params p, Store s) {
        JsonObject t = find(s, "famousTeachers", p.get("masterId"));
        if (t == null) {
            return Answer.fail("老师不存在");
        }
        JsonObject out = t.deepCopy();
        JsonArray courses = new JsonArray();
        courses(s, "masterId", t.get("pid").getAsString()).forEach(courses::add);
        out.add("courses", courses);
        out.add("org", org(s, find(s, "orgs", t.get("orgId").getAsString())));
        return Answer.ok(out);
    }

    // Lessons: a free course is joined, a paid one bought once its order is paid (Store.markPaid, a test's
    // call only: the pay stand-in answers unpaid).

    /** The product that course/buy names for a paid course and PayActivity orders. */
    static String product(JsonObject course) {
        return "9" + course.get("pid").getAsString();
    }

    static boolean bought(Store s, JsonObject user, JsonObject course) {
        for (JsonObject o : s.orders.values()) {
            if (o.get("paid").getAsBoolean() && o.get("userId").equals(user.get("userId"))
                    && o.get("projectId").getAsString().equals(product(course))) {
                return true;
            }
        }
        return false;
    }

    static java.util.Set<String> joined(Store s, JsonObject user) {
        return s.joinedCourses.computeIfAbsent(user.get("userId").getAsString(), k -> new HashSet<>());
    }

    static boolean free(JsonObject course) {
        return course.get("price").getAsDouble() == 0;
    }

    static Answer courseInfo(Params p, Store s, JsonObject user) {
        JsonObject c = find(s, "courses", p.get("coursesId"));
        if (c == null) {
            return Answer.fail("课程不存在");
        }
        JsonObject out = course(s, c);
        String pid = c.get("pid").getAsString();
        boolean joined = joined(s, user).contains(pid);
        out.addProperty("isJoin", joined ? "1" : "0");
        out.addProperty("isBuy", bought(s, user, c) ? "1" : "0");
        out.addProperty("price", String.format("%.2f", c.get("price").getAsDouble()));
        out.addProperty("detail", "http://backend.example/course/" + pid + ".html");
        out.addProperty("intro", c.get("adTitle").getAsString());
        List<JsonObject> comments = s.courseComments.getOrDefault(pid, new ArrayList<>());
        double stars = 0;
        for (JsonObject comment : comments) {
            stars += comment.get("star").getAsInt();
        }
        out.addProperty("score", comments.isEmpty() ? "5" : String.valueOf(Math.round(stars / comments.size())));
        out.addProperty("canComment", joined ? "1" : "0");
        JsonArray masters = new JsonArray();
        masters.add(find(s, "famousTeachers", c.get("masterId").getAsString()));
        out.add("masters", masters);
        out.add("org", org(s, find(s, "orgs", c.get("orgId").getAsString())));
        Map<String, Integer> played = s.playProgress.getOrDefault(user.get("userId").getAsString(), Map.of());
        int read = 0;
        // Nothing played yet: the player names the first lesson, without a position.
        JsonObject first = c.getAsJsonArray("lessons").get(0).getAsJsonObject();
        JsonObject start = new JsonObject();
        start.addProperty("lessonId", first.get("pid").getAsString());
        start.addProperty("lessonName", first.get("name").getAsString());
        start.addProperty("catagoryName", first.get("catagoryName").getAsString());
        out.add("player", start);
        for (JsonElement e : c.getAsJsonArray("lessons")) {
            JsonObject lesson = e.getAsJsonObject();
            if (played.containsKey(lesson.get("pid").getAsString())) {
                read++;
                JsonObject player = new JsonObject();
                player.addProperty("lessonId", lesson.get("pid").getAsString());
                player.addProperty("lessonName", lesson.get("name").getAsString());
                player.addProperty("catagoryName", lesson.get("catagoryName").getAsString());
                player.addProperty("position", String.valueOf(played.get(lesson.get("pid").getAsString())));
                out.add("player", player);
            }
        }
        out.addProperty("readCount", String.valueOf(read));
        return Answer.ok(out);
    }

    static Answer lessons(Params p, Store s, JsonObject user) {
        JsonObject c = find(s, "courses", p.get("coursesId"));
        if (c == null) {
            return Answer.fail("课程不存在");
        }
        boolean bought = bought(s, user, c);
        List<JsonObject> lessons = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("lessons")) {
            JsonObject lesson = e.getAsJsonObject().deepCopy();
            lesson.remove("url");
            lesson.addProperty("isBuy", bought ? 1 : 0);
            lesson.addProperty("isLock", free(c) || bought || lesson.get("free").getAsInt() == 1 ? 0 : 1);
            lessons.add(lesson);
        }
        return Answer.ok(page(lessons, p));
    }

    static JsonObject courseOfLesson(Store s, String lessonId) {
        for (JsonElement e : seed(s, "courses")) {
            for (JsonElement l : e.getAsJsonObject().getAsJsonArray("lessons")) {
                if (l.getAsJsonObject().get("pid").getAsString().equals(lessonId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The lesson's video in one definition (20, standard MP4) once the lesson is open to the user. */
    static Answer play(Params p, Store s, JsonObject user) {
        JsonObject c = courseOfLesson(s, p.get("lessonId"));
        if (c == null) {
            return Answer.fail("课时不存在");
        }
        for (JsonElement e : c.getAsJsonArray("lessons")) {
            JsonObject lesson = e.getAsJsonObject();
            if (lesson.get("pid").getAsString().equals(p.get("lessonId"))) {
                if (!free(c) && !bought(s, user, c) && lesson.get("free").getAsInt() != 1) {
                    return Answer.fail("请先购买课程");
                }
                JsonObject video = new JsonObject();
                video.addProperty("url", lesson.get("url").getAsString());
                video.addProperty("definition", 20);
                JsonArray set = new JsonArray();
                set.add(video);
                JsonObject out = new JsonObject();
                out.addProperty("code", 0);
                out.add("playSet", set);
                return Answer.ok(out);
            }
        }
        return Answer.fail("课时不存在");
    }

    static Answer join(Params p, Store s, JsonObject user) {
        JsonObject c = find(s, "courses", p.get("coursesId"));
        if (c == null) {
            return Answer.fail("课程不存在");
        }
        if (!free(c)) {
            return Answer.fail("该课程需要购买");
        }
        return joined(s, user).add(c.get("pid").getAsString()) ? new Answer(1, "参加成功", null) : Answer.fail("已经参加了该课程");
    }

    /** The product to pay for; the course opens only after payment. */
    static Answer buy(Params p, Store s, JsonObject user) {
        JsonObject c = find(s, "courses", p.get("coursesId"));
        if (c == null || free(c)) {
            return Answer.fail(c == null ? "课程不存在" : "免费课程无需购买");
        }
        JsonObject out = new JsonObject();
        out.addProperty("productId", product(c));
        return Answer.ok(out);
    }

    static Answer comments(Params p, Store s, JsonObject user) {
        String pid = p.get("coursesId");
        JsonArray data = new JsonArray();
        JsonObject mine = new JsonObject();
        for (JsonObject comment : s.courseComments.getOrDefault(pid, new ArrayList<>())) {
            data.add(comment);
            if (comment.get("userId").equals(user.get("userId"))) {
                mine.addProperty("commentContent", comment.get("content").getAsString());
                mine.addProperty("commentStar", comment.get("star").getAsString());
            }
        }
        mine.addProperty("canComment", joined(s, user).contains(pid) && !mine.has("commentContent") ? "1" : "0");
        JsonObject out = new JsonObject();
        out.add("data", data);
        out.add("myComment", mine);
        return Answer.ok(out);
    }

    static Answer addComment(Params p, Store s, JsonObject user) {
        String content = p.get("content") == null ? "" : p.get("content").trim();
        if (content.isEmpty()) {
            return Answer.fail("请输入评价内容");
        }
        int star = num(p, "star", 0);
        if (star < 1 || star > 5) {
            return Answer.fail("请选择评分");
        }
        if (!joined(s, user).contains(p.get("coursesId"))) {
            return Answer.fail("参加课程后才能评价");
        }
        JsonObject comment = new JsonObject();
        comment.add("userId", user.get("userId"));
        comment.addProperty("username", MineEndpoints.name(user));
        comment.addProperty("content", content);
        comment.addProperty("star", star);
        s.courseComments.computeIfAbsent(p.get("coursesId"), k -> new ArrayList<>()).add(comment);
        return new Answer(1, "评价成功", null);
    }
}
