/*
 * Sends queued HttpRequest2 objects as POSTs and turns each response into calls on that request's
 * ResultCallback. execute sends asynchronously and empties the queue. deliver parses a response
 * body and picks the callback by status. Every outcome calls setRequestType first and onFinish
 * last, and onLoadStart fires when the transfer starts.
 */
package cn.alrino.oggs.net.task;

import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.constant.ApiConstants;
import cn.alrino.oggs.net.callback.ResultCallback;
import cn.alrino.oggs.net.request.HttpRequest2;
import cn.alrino.oggs.util.JsonUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 用 xUtils 发送 HttpRequest2，并按应答的 status 回调：
 * 1 解析后 onDataLoaded，0 onFailure(message)，-1 onTokenExpired，-2 onForceLogout，
 * 其他 onMessage(message)；网络失败 onNetworkError。之前先给 setRequestType，最后 onFinish。
 */
public class RequestExecutor {
    /**
     * Requests waiting for the next execute; add them before calling it.
     */
    private final List<HttpRequest2> requests = new ArrayList<>();

    public RequestExecutor() {
    }

    public RequestExecutor(HttpRequest2 request) {
        requests.add(request);
    }

    public void addRequest(HttpRequest2 request) {
        requests.add(request);
    }

    public void start() {
        execute();
    }

    /**
     * 发出排队的请求，发出后移出队列
     */
    public void execute() {
        for (final HttpRequest2 request : requests) {
            final ResultCallback<?> callback = request.getCallback();
            // A new client for each request. send returns at once, and the callbacks run when the
            // response arrives.
            new HttpUtils(ApiConstants.HTTP_TIMEOUT).send(HttpRequest.HttpMethod.POST, request.getUrl(),
                    request.getParams(), new RequestCallBack<String>() {
                        @Override
                        public void onStart() {
                            callback.onLoadStart();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            deliver(request, responseInfo.result);
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            callback.setRequestType(typeOf(request));
                            callback.onNetworkError();
                            callback.onFinish();
                        }
                    });
        }
        // Runs after every send has been started, so each request is sent once; the callbacks
        // already hold their own request.
        requests.clear();
    }

    /**
     * 把一条应答交给请求的回调
     */
    @SuppressWarnings("unchecked")
    public static void deliver(HttpRequest2 request, String response) {
        ResultCallback<Object> callback = (ResultCallback<Object>) request.getCallback();
        // Set before any result, so callbacks such as RequestBuilder's know which request the
        // result belongs to.
        callback.setRequestType(typeOf(request));
        ResultModel model = null;
        Object data = null;
        try {
            model = JsonUtils.fromJson(response, ResultModel.class);
            if (model.getStatus() == 1) {
                data = parse(request, model);
            }
        } catch (Exception e) {
            // Any exception ends up here, whether from a body that parses to nothing or from the
            // parser. Even a status-1 response whose result fails to parse is then reported
            // through onFailure with the parse-failure text.
            model = null;
        }
        if (model == null) {
            callback.onFailure("数据解析失败");
        } else if (model.getStatus() == 1) {
            // On success, showDataView always comes before onDataLoaded.
            callback.showDataView();
            callback.onDataLoaded(data);
        } else if (model.getStatus() == 0) {
            callback.onFailure(model.getMessage());
        } else if (model.getStatus() == -1) {
            callback.onTokenExpired();
        } else if (model.getStatus() == -2) {
            callback.onForceLogout();
        } else {
            callback.onMessage(model.getMessage());
        }
        callback.onFinish();
    }

    /**
     * An ApiRequestType takes precedence over the parser's type; with neither, the type is 0.
     */
    private static int typeOf(HttpRequest2 request) {
        if (request.getRequestType() != null) {
            return request.getRequestType().getType();
        }
        return request.getParser() == null ? 0 : request.getParser().getType();
    }

    // 有解析器时由它解析；没有时按回调声明的结果类型解析 result，未声明则给 JSON 文本
    private static Object parse(HttpRequest2 request, ResultModel model) throws Exception {
        // A missing or JSON-null result is passed on as null, never as the text "null".
        String json = model.getResult() == null || model.getResult().isJsonNull() ? null : model.getResult().toString();
        if (request.getParser() != null) {
            return request.getParser().parse(json);
        }
        // With no parser, the callback's declared type decides; an anonymous
        // ResultCallback<List<VideoInfoModel>> gets that list. A null json stays null.
        Type type = resultType(request.getCallback().getClass());
        return json == null || type == null ? json : JsonUtils.fromJsonType(json, type);
    }

    private static Type resultType(Class<?> clazz) {
        // Walks the class and its superclasses, checking the interfaces each one declares
        // directly. The first parameterized interface assignable to ResultCallback supplies its
        // first type argument.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType && ResultCallback.class.isAssignableFrom(
                        (Class<?>) ((ParameterizedType) t).getRawType())) {
                    Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                    // Only a concrete class or a parameterized type is usable. A type variable or
                    // wildcard gives null, so the raw JSON text is returned.
                    return arg instanceof Class || arg instanceof ParameterizedType ? arg : null;
                }
            }
        }
        return null;
    }
}
