// Stands in for the app's backend at http://backend.example/v30/ : the endpoints, keyed by the
// path after /v30/, each answering from the request and the state.
package backend;

import backend.BackendServer.Answer;
import backend.BackendServer.Handler;
import backend.BackendServer.Params;

import com.google.gson.JsonObject;

import java.util.Map;

class Endpoints {
    static void register(Map<String, Handler> routes) {
        routes.put("global/appConfig", Endpoints::appConfig);
        routes.put("global/startupStatus", Endpoints::startupStatus);
        AccountEndpoints.register(routes);
        HomeEndpoints.register(routes);
        GiftsWalletEndpoints.register(routes);
        SchoolEndpoints.register(routes);
        HomeworkEndpoints.register(routes);
        TutorshipEndpoints.register(routes);
        MineEndpoints.register(routes);
        MainScreenEndpoints.register(routes);
    }

    // sign, url, version and memo of the app for deviceType and appType
    static Answer appConfig(Params p, Store s) {
        if (p.get("deviceType") == null || p.get("appType") == null) {
            return Answer.fail("缺少参数 deviceType 或 appType");
        }
        JsonObject configs = s.seed.getAsJsonObject("appConfig");
        String key = p.get("deviceType") + "-" + p.get("appType");
        if (configs == null || !configs.has(key)) {
            return Answer.fail("未知的设备或应用类型");
        }
        return Answer.ok(configs.get(key));
    }

    static Answer startupStatus(Params p, Store s) {
        return s.isStartupOpen() ? Answer.ok(null) : Answer.fail("启动页未开放");
    }
}
