// Stands in for the app's backend at http://backend.example/v30/ : the endpoints of account: sign-in, registration, password, profile.
package backend;

import backend.BackendServer.Answer;
import backend.BackendServer.Handler;
import backend.BackendServer.Params;

import com.google.gson.JsonObject;

import java.util.Map;

class AccountEndpoints {
    static void register(Map<String, Handler> routes) {
        routes.put("global/getVersionCode", AccountEndpoints::versionCode);
        routes.put("global/getytx", AccountEndpoints::cloudComm);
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

    // the user's IM (voip) account, made on first request
    static Answer cloudComm(Params p, Store s) {
        JsonObject user = s.userByToken(p.get("token"));
        if (user == null) {
            return Answer.tokenInvalid();
        }
        return Answer.ok(s.cloudCommInfo(user));
    }
}
