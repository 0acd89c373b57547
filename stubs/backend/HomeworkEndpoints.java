// Stands in for the app's backend at http://backend.example/v30/ : the endpoints of homework.
package backend;

import backend.BackendServer.Handler;

import java.util.Map;

class HomeworkEndpoints {
    static void register(Map<String, Handler> routes) {
    }
}
