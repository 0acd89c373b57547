/*
 * A plain holder for one request's url, params, parser, callback and optional ApiRequestType, read
 * by RequestExecutor.
 */
package cn.alrino.oggs.net.request;

import cn.alrino.oggs.api.ApiRequestType;
import cn.alrino.oggs.net.callback.ResultCallback;

import com.lidroid.xutils.http.RequestParams;

/**
 * 一次接口请求：地址、参数、解析器和回调，由 RequestExecutor 发送
 */
public class HttpRequest2 {
    private String url;
    private RequestParams params;
    private BaseParser<?> parser;
    private ResultCallback<?> callback;
    /**
     * When set, its type is sent to the callback instead of the parser's type.
     */
    private ApiRequestType requestType;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public RequestParams getParams() {
        return params;
    }

    public void setParams(RequestParams params) {
        this.params = params;
    }

    /**
     * Writes the same field as setParams(RequestParams).
     */
    public void setRequestParams(RequestParams params) {
        this.params = params;
    }

    // 参数对象兼作解析器时(如首页数据请求)
    public void setParams(BaseParser<?> parser) {
        // This overload sets the parser, not the params; Java picks it whenever the argument is a
        // BaseParser.
        this.parser = parser;
    }

    public BaseParser<?> getParser() {
        return parser;
    }

    /**
     * setParser, setHandler, setResponseParser and setParams(BaseParser) all write this one field,
     * so the last call wins.
     */
    public void setParser(BaseParser<?> parser) {
        this.parser = parser;
    }

    public void setHandler(BaseParser<?> handler) {
        this.parser = handler;
    }

    public void setResponseParser(BaseParser<?> parser) {
        this.parser = parser;
    }

    public ResultCallback<?> getCallback() {
        return callback;
    }

    public void setCallback(ResultCallback<?> callback) {
        this.callback = callback;
    }

    public ApiRequestType getRequestType() {
        return requestType;
    }

    public void setRequestType(ApiRequestType requestType) {
        this.requestType = requestType;
    }
}
