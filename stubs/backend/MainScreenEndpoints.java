// Stands in for the app's backend at http://backend.example/v30/ : the endpoints only the main screens call.
package backend;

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
        routes.put("home/data", (p, s) -> p.get("position") == null ? stageSubjects(s) : banners.handle(p, s));
    }

    static Answer stageSubjects(Store s) {
        JsonObject out = new JsonObject();
        out.add("data", s.seed.getAsJsonArray("stageSubjects"));
        return Answer.ok(out);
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
}
