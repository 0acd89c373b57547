// Stands in for the app's backend at http://backend.example/v30/ : the endpoints of account: sign-in, registration, password, profile.
package backend;

import backend.BackendServer.Answer;
import backend.BackendServer.Handler;
import backend.BackendServer.Params;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

class AccountEndpoints {
    static void register(Map<String, Handler> routes) {
        routes.put("global/getVersionCode", AccountEndpoints::versionCode);
        routes.put("global/getytx", BackendServer.signedIn(AccountEndpoints::cloudComm));
        routes.put("global/sendSms", AccountEndpoints::sendSms);
        routes.put("register/profile", AccountEndpoints::registerUser);
        routes.put("login/mobile", AccountEndpoints::login);
        routes.put("forgot/getVerifyCode", AccountEndpoints::forgotCode);
        routes.put("forgot/checkCode", AccountEndpoints::forgotCheck);
        routes.put("forgot/resetPass", AccountEndpoints::resetPass);
        routes.put("user/changePassword", BackendServer.signedIn(AccountEndpoints::changePassword));
        routes.put("user/getVerifyCode", BackendServer.signedIn(AccountEndpoints::newMobileCode));
        routes.put("user/bindMobile", BackendServer.signedIn(AccountEndpoints::bindMobile));
        routes.put("user/complete", BackendServer.signedIn(AccountEndpoints::complete));
        routes.put("user/editNickname", BackendServer.signedIn(AccountEndpoints::editNickname));
        routes.put("user/editProfile", BackendServer.signedIn(AccountEndpoints::editProfile));
        routes.put("user/editPhoto", BackendServer.signedIn(AccountEndpoints::editPhoto));
        routes.put("gradeConcern/list", BackendServer.signedIn(AccountEndpoints::grades));
    }

    // the sign of the app for deviceType and appType
    static Answer versionCode(Params p, Store s) {
        JsonObject configs = s.seed.getAsJsonObject("appConfig");
        String key = p.get("deviceType") + "-" + p.get("appType");
        if (configs == null || !configs.has(key)) {
            return Answer.fail("未知的设备或应用类型");
        }
        JsonObject sign = new JsonObject();
        sign.add("sign", configs.getAsJsonObject(key).get("sign"));
        return Answer.ok(sign);
    }

    // the user's IM (voip) account, made with the account
    static Answer cloudComm(Params p, Store s, JsonObject user) {
        return Answer.ok(s.cloudCommInfo(user));
    }

    // an SMS code for registering a mobile not yet registered
    static Answer sendSms(Params p, Store s) {
        String mobile = p.get("mobile");
        if (!isMobile(mobile)) {
            return Answer.fail("手机号格式不正确");
        }
        if (byMobile(s, mobile) != null) {
            return Answer.fail("该手机号已注册");
        }
        s.sendSms(mobile);
        return Answer.ok(null);
    }

    static Answer registerUser(Params p, Store s) {
        String mobile = p.get("mobile");
        if (byMobile(s, mobile) != null) {
            return Answer.fail("该手机号已注册");
        }
        if (!s.useSmsCode(mobile, p.get("code"))) {
            return Answer.fail("验证码不正确");
        }
        if (isBlank(p.get("password"))) {
            return Answer.fail("密码不能为空");
        }
        JsonObject user = s.addUser(mobile, p.get("password"));
        user.addProperty("completed", 0);
        return new Answer(1, "注册成功", signedIn(s, user));
    }

    // status 2: the mobile is not registered
    static Answer login(Params p, Store s) {
        JsonObject user = byMobile(s, p.get("mobile"));
        if (user == null) {
            return new Answer(2, "该手机号未注册", null);
        }
        if (!passwordMatches(user, p.get("password"))) {
            return Answer.fail("密码错误");
        }
        return new Answer(1, "登录成功", signedIn(s, user));
    }

    static Answer forgotCode(Params p, Store s) {
        if (byMobile(s, p.get("mobile")) == null) {
            return Answer.fail("该手机号未注册");
        }
        s.sendSms(p.get("mobile"));
        return Answer.ok(null);
    }

    static Answer forgotCheck(Params p, Store s) {
        if (!s.useSmsCode(p.get("mobile"), p.get("code"))) {
            return Answer.fail("验证码不正确");
        }
        s.resetAllowed.add(p.get("mobile"));
        return Answer.ok(null);
    }

    // only after forgot/checkCode accepted a code for the mobile
    static Answer resetPass(Params p, Store s) {
        JsonObject user = byMobile(s, p.get("mobile"));
        if (user == null || !s.resetAllowed.remove(p.get("mobile"))) {
            return Answer.fail("请先验证手机号");
        }
        if (isBlank(p.get("password"))) {
            return Answer.fail("密码不能为空");
        }
        user.addProperty("password", p.get("password"));
        return new Answer(1, "密码已重置，请登录", null);
    }

    static Answer changePassword(Params p, Store s, JsonObject user) {
        if (!passwordMatches(user, p.get("oldPassword"))) {
            return Answer.fail("原密码不正确");
        }
        user.addProperty("password", p.get("password"));
        return new Answer(1, "密码修改成功", null);
    }

    // an SMS code for the signed-in user's new mobile
    static Answer newMobileCode(Params p, Store s, JsonObject user) {
        return sendSms(p, s);
    }

    static Answer bindMobile(Params p, Store s, JsonObject user) {
        if (byMobile(s, p.get("mobile")) != null) {
            return Answer.fail("该手机号已注册");
        }
        if (!s.useSmsCode(p.get("mobile"), p.get("code"))) {
            return Answer.fail("验证码不正确");
        }
        user.addProperty("mobile", p.get("mobile"));
        return new Answer(1, "手机号更换成功", null);
    }

    // nickname, type, gender and grades of a new user; marks the profile completed
    static Answer complete(Params p, Store s, JsonObject user) {
        for (String field : new String[]{"nickname", "type", "gender", "gradeConcern"}) {
            if (isBlank(p.get(field))) {
                return Answer.fail("资料不完整：" + field);
            }
        }
        user.addProperty("nickname", p.get("nickname"));
        user.addProperty("type", Integer.parseInt(p.get("type")));
        user.addProperty("gender", p.get("gender"));
        user.add("gradeConcern", grades(s, p.get("gradeConcern")));
        user.addProperty("completed", 1);
        return new Answer(1, "资料已完善", view(s, user));
    }

    static Answer editNickname(Params p, Store s, JsonObject user) {
        if (isBlank(p.get("nickname"))) {
            return Answer.fail("昵称不能为空");
        }
        user.addProperty("nickname", p.get("nickname"));
        return new Answer(1, "昵称修改成功", null);
    }

    // any of gender, birth and gradeConcern (codes joined by commas)
    static Answer editProfile(Params p, Store s, JsonObject user) {
        if (p.containsKey("gender")) {
            user.addProperty("gender", p.get("gender"));
        }
        if (p.containsKey("birth")) {
            user.addProperty("birth", p.get("birth"));
        }
        if (p.containsKey("gradeConcern")) {
            user.add("gradeConcern", grades(s, p.get("gradeConcern")));
        }
        return new Answer(1, "修改成功", null);
    }

    static Answer editPhoto(Params p, Store s, JsonObject user) {
        if (!p.files.containsKey("file")) {
            return Answer.fail("请选择图片");
        }
        String id = String.valueOf(s.uploads.size() + 1);
        s.uploads.put("/photo/" + id + ".jpg", p.files.get("file"));
        user.addProperty("pic", "http://backend.example/photo/" + id + ".jpg");
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        // NewInfoPerfectActivity reads the photo's id as "pid"
        answer.addProperty("pid", id);
        answer.add("url", user.get("pic"));
        return Answer.ok(answer);
    }

    static Answer grades(Params p, Store s, JsonObject user) {
        return Answer.ok(s.seed.getAsJsonArray("gradeConcern"));
    }

    private static JsonArray grades(Store s, String codes) {
        List<String> wanted = Arrays.asList(codes.split(","));
        JsonArray chosen = new JsonArray();
        for (JsonElement grade : s.seed.getAsJsonArray("gradeConcern")) {
            if (wanted.contains(grade.getAsJsonObject().get("code").getAsString())) {
                chosen.add(grade);
            }
        }
        return chosen;
    }

    private static JsonObject signedIn(Store s, JsonObject user) {
        JsonObject answer = view(s, user);
        answer.addProperty("token", s.signIn(user));
        return answer;
    }

    // the user as the app's UserModel reads it, without the password: the class fields and defaultClass
    // from the class joined last (empty strings without one), the follow counts, the IM account and the
    // username others find the user by
    private static JsonObject view(Store s, JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        copy.addProperty("username", MineEndpoints.username(user));
        String userId = user.get("userId").getAsString();
        JsonObject last = null;
        for (JsonObject m : s.classMembers) {
            if (m.get("userId").getAsString().equals(userId)) {
                last = m;
            }
        }
        JsonObject c = last == null ? null
                : SchoolEndpoints.defaultClass(s, SchoolEndpoints.findClass(s, "classId", last.get("classId").getAsString()));
        for (String f : new String[] {"classId", "className", "gradeName", "schoolName", "schoolYear"}) {
            copy.addProperty(f, c == null ? "" : c.get(f).getAsString());
        }
        copy.add("defaultClass", c == null ? new JsonPrimitive("") : c);
        copy.addProperty("follower", s.followIds(userId, true).size());
        copy.addProperty("following", s.followIds(userId, false).size());
        return copy;
    }

    private static JsonObject byMobile(Store s, String mobile) {
        for (JsonObject user : s.users.values()) {
            if (user.has("mobile") && user.get("mobile").getAsString().equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    // the app sends md5(password); users added by tests hold the plain password
    private static boolean passwordMatches(JsonObject user, String sent) {
        String stored = user.get("password").getAsString();
        return sent != null && (sent.equals(stored) || sent.equalsIgnoreCase(md5(stored)));
    }

    private static String md5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
