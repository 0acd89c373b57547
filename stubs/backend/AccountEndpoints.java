// Stands in for the app's backend at http://backend.example/v30/ : the endpoints of account: sign-in, registration, password, profile.
package backend;

import backend.BackendServer.Handler;

import java.util.Map;

class AccountEndpoints {
    static void register(Map<String, Handler> routes) {
    }
}
