/*
 * Wraps one HttpRequest2. The setters may be called in any order before execute, and each execute
 * hands the request to a new RequestExecutor.
 */
package cn.alrino.oggs.mvp.request;

import cn.alrino.oggs.net.callback.ResultCallback;
import cn.alrino.oggs.net.request.BaseParser;
import cn.alrino.oggs.net.request.HttpRequest2;
import cn.alrino.oggs.net.task.RequestExecutor;

import com.lidroid.xutils.http.RequestParams;

/**
 * 链式组装一个 HttpRequest2 交给 RequestExecutor，结果按解析器的编号转给 HomePageCallback
 */
public class RequestBuilder {

	private final HttpRequest2 request = new HttpRequest2();

	public RequestBuilder setUrl(String url) {
		request.setUrl(url);
		return this;
	}

	public RequestBuilder setParams(RequestParams params) {
		request.setParams(params);
		return this;
	}

	public RequestBuilder setHandler(BaseParser<?> handler) {
		request.setParser(handler);
		return this;
	}

	public RequestBuilder setCallback(final HomePageCallback callback) {
		request.setCallback(new ResultCallback<Object>() {
			// Set by setRequestType, which RequestExecutor calls before any result, so the success
			// and error callbacks carry the parser's number.
			private int code;

			@Override
			public void setRequestType(int type) {
				code = type;
			}

			@Override
			public void onLoadStart() {
				callback.onRequestStart();
			}

			@Override
			public void onDataLoaded(Object data) {
				callback.onRequestSuccess(code, null, data);
			}

			@Override
			public void onFailure(String message) {
				callback.onRequestError(code, message);
			}

			@Override
			public void onMessage(String message) {
				callback.showMessage(message);
			}

			// Forced logout and token expiry both become onTokenInvalid.
			@Override
			public void onForceLogout() {
				callback.onTokenInvalid();
			}

			@Override
			public void onTokenExpired() {
				callback.onTokenInvalid();
			}

			// Overridden so that network failures do not fall through to onFailure and then
			// onRequestError.
			@Override
			public void onNetworkError() {
				callback.onNetworkError();
			}

			@Override
			public void onFinish() {
				callback.onRequestFinish();
			}
		});
		return this;
	}

	public void execute() {
		// Calling execute again sends the same request again.
		new RequestExecutor(request).execute();
	}
}
