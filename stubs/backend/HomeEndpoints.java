// Stands in for the app's backend at http://backend.example/v30/ : the endpoints of home page, lessons, organisations, videos, news.
package backend;

import backend.BackendServer.Handler;

import java.util.Map;

class HomeEndpoints {
    static void register(Map<String, Handler> routes) {
    }
}
