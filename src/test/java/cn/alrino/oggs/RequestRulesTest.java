/*
 * Checks the request layer's rules without any network: the signature built from a parameter map,
 * and how RequestExecutor.deliver routes a raw response text to a ResultCallback. The sign helper
 * turns alternating key and value arguments into a map, joins it with ParamUtils and signs it. The
 * deliver helper wires an HttpRequest2 to a parser and a recording callback, then returns the
 * callback's events in the order they fired. The last test leaves the parser unset, so the result
 * is read as the callback's own type.
 */
package cn.alrino.oggs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import cn.alrino.oggs.bean.BalanceModel;
import cn.alrino.oggs.net.callback.ResultCallback;
import cn.alrino.oggs.net.request.BaseParser;
import cn.alrino.oggs.net.request.HttpRequest2;
import cn.alrino.oggs.net.task.RequestExecutor;
import cn.alrino.oggs.sign.ParamUtils;
import cn.alrino.oggs.sign.SignUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestRulesTest {

    /**
     * Arguments come in pairs, key then value, so an odd count fails at kv[i + 1]; the
     * LinkedHashMap keeps the call's order, which lets the test show that the signature does not
     * depend on it.
     */
    private static String sign(String... kv) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return SignUtil.sign(ParamUtils.joinParams(map), "key", "secret");
    }

    @Test
    public void signIgnoresOrderAndCoversEveryValue() {
        // The null memo stays in the map as an entry; the same pairs in reverse order must give
        // the same 32-character signature, while changing count or memo must change it.
        String sign = sign("token", "t1", "count", "2", "memo", null);
        assertEquals(32, sign.length());
        assertEquals(sign, sign("memo", null, "count", "2", "token", "t1"));
        assertNotEquals(sign, sign("token", "t1", "count", "3", "memo", null));
        assertNotEquals(sign, sign("token", "t1", "count", "2", "memo", "x"));
    }

    /** 界面只重写各事件的某一个同义方法(这里是 MoreSubjectListActivity 那一版) */
    static class Screen implements ResultCallback<Object> {
        /**
         * Each callback event appends one entry, so the list records both which events fired and
         * their order.
         */
        final List<String> log = new ArrayList<>();

        @Override public void onResultType(int type) { log.add("type " + type); }
        @Override public void onSuccess(Object data) { log.add("data " + data); }
        @Override public void onError(String message) { log.add("error " + message); }
        @Override public void onNotLogin() { log.add("login"); }
        @Override public void onServerMaintain() { log.add("maintain"); }
        @Override public void onFinish() { log.add("finish"); }
    }

    private static List<String> deliver(String response) {
        Screen screen = new Screen();
        HttpRequest2 request = new HttpRequest2();
        // The parser is built with type 3, and that value reaches the screen first through
        // onResultType, as "type 3" at the head of every expected log.
        request.setParser(new BaseParser<String>(3) {
            @Override
            public String parse(String result) {
                return "parsed " + result;
            }
        });
        request.setCallback(screen);
        // deliver is called directly with the response text, so no HTTP traffic happens and the
        // log is complete when it returns.
        RequestExecutor.deliver(request, response);
        return screen.log;
    }

    @Test
    public void answersAreDispatchedByStatus() {
        // Status 1 goes through the parser to onSuccess, 0 to onError with the server's message,
        // -1 to onNotLogin, -2 to onServerMaintain, and text that is not JSON to onError with a
        // fixed parse message; every case ends with onFinish.
        assertEquals(List.of("type 3", "data parsed {\"a\":1}", "finish"),
                deliver("{\"status\":1,\"message\":\"ok\",\"result\":{\"a\":1}}"));
        assertEquals(List.of("type 3", "error 余额不足", "finish"), deliver("{\"status\":0,\"message\":\"余额不足\"}"));
        assertEquals(List.of("type 3", "login", "finish"), deliver("{\"status\":-1,\"message\":\"x\"}"));
        assertEquals(List.of("type 3", "maintain", "finish"), deliver("{\"status\":-2,\"message\":\"x\"}"));
        assertEquals(List.of("type 3", "error 数据解析失败", "finish"), deliver("<html>"));
    }

    static class TypedScreen implements ResultCallback<BalanceModel> {
        BalanceModel model;

        /**
         * Only onDataLoaded is overridden, and with no parser set the result arrives through it as
         * a BalanceModel.
         */
        @Override public void onDataLoaded(BalanceModel data) { model = data; }
    }

    @Test
    public void withoutParserResultIsReadAsTheCallbacksType() {
        TypedScreen screen = new TypedScreen();
        HttpRequest2 request = new HttpRequest2();
        request.setCallback(screen);
        RequestExecutor.deliver(request, "{\"status\":1,\"result\":{\"balance\":12.5,\"durationBalance\":90}}");
        // The response's balance of 12.5 is read back as 12.
        assertEquals(12, screen.model.getBalance());
        assertEquals(90, screen.model.getDurationBalance());
    }
}
