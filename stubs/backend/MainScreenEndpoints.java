// Stands in for the app's backend at http://backend.example/v30/ : the endpoints only the main screens call.
package backend;

import static backend.BackendServer.signedIn;

import backend.BackendServer.Answer;
import backend.BackendServer.Handler;
import backend.BackendServer.Params;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

class MainScreenEndpoints {
    static void register(Map<String, Handler> routes) {
        routes.put("global/startPhoto", MainScreenEndpoints::startPhoto);
        // NewMainActivity asks home/data without a position at start: the subjects of each school
        // stage under "data"; with a position it is the home page's banners.
        Handler banners = routes.get("home/data");
        routes.put("home/data", (p, s) -> p.get("position") == null ? routes.get("schoolType/subjectAll").handle(p, s) : banners.handle(p, s));
        routes.put("mission/view", MainScreenEndpoints::missionView);
        routes.put("global/find", signedIn(MainScreenEndpoints::find));
    }

    // the start photos (url, versionCode) of appType; none is an empty list
    static Answer startPhoto(Params p, Store s) {
        if (p.get("appType") == null) {
            return Answer.fail("缺少参数 appType");
        }
        JsonObject photos = s.seed.getAsJsonObject("startPhotos");
        if (photos == null || !photos.has(p.get("appType"))) {
            return Answer.ok(new JsonArray());
        }
        return Answer.ok(photos.get(p.get("appType")));
    }

    // today's sign task: days signed in a row (finished) and what a day earns (5 coins, 10 exp)
    static Answer missionView(Params p, Store s) {
        if (!"TASK_SIGN_TODAY".equals(p.get("code"))) {
            return s.userByToken(p.get("token")) == null ? Answer.tokenInvalid() : Answer.fail("未知的任务");
        }
        Answer history = BackendServer.signedIn(HomeEndpoints::signHistory).handle(p, s);
        if (history.status != 1) {
            return history;
        }
        JsonObject out = new JsonObject();
        out.add("finished", ((JsonObject) history.result).get("day"));
        out.addProperty("money", 5);
        out.addProperty("exp", "10");
        return Answer.ok(out);
    }

    // the exchange page (credits shop) of the signed-in user
    static Answer find(Params p, Store s, JsonObject user) {
        JsonObject out = new JsonObject();
        out.addProperty("url", HomeEndpoints.shopUrl(s, user));
        return Answer.ok(out);
    }
}
