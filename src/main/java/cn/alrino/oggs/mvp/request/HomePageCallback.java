/*
 * Receives RequestBuilder results. Success passes a null message and the parsed body; errors pass
 * the server message.
 */
package cn.alrino.oggs.mvp.request;

/**
 * RequestBuilder 的回调：code 为解析器的编号
 */
public interface HomePageCallback {

	void onRequestStart();

	void onRequestFinish();

	void onRequestSuccess(int code, String resMsg, Object body);

	void onRequestError(int code, String resMsg);

	void showMessage(String resMsg);

	void onTokenInvalid();

	void onNetworkError();
}
