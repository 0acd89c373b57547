// Stands in for the app's backend at http://backend.example/v30/ : the endpoints of blessings, gifts, coins, wallet, recharge, pay.
package backend;

import backend.BackendServer.Handler;

import java.util.Map;

class GiftsWalletEndpoints {
    static void register(Map<String, Handler> routes) {
    }
}
