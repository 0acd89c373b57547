// Stands in for the app's backend at http://backend.example/v30/ : the endpoints of school and class circles.
package backend;

import backend.BackendServer.Handler;

import java.util.Map;

class SchoolEndpoints {
    static void register(Map<String, Handler> routes) {
    }
}
