// Stands in for the app's backend at http://backend.example/v30/ : the endpoints of teachers, reservations, counselling, comments.
package backend;

import backend.BackendServer.Handler;

import java.util.Map;

class TutorshipEndpoints {
    static void register(Map<String, Handler> routes) {
    }
}
