/*
 * Every event enters at the head of a chain of default methods, and each method forwards to the
 * next. The first method an implementer overrides receives the event, and the links after it run
 * only if that override calls them. Two chains merge into another: unhandled messages and network
 * errors both end at onFailure and then onError(String).
 */
package cn.alrino.oggs.net.callback;

/**
 * 接口请求的结果回调，由 RequestExecutor 调用。
 * 各界面沿用了不同版本的方法名：每种事件 RequestExecutor 只调链首的方法，
 * 默认实现依次转给同义的下一个方法，界面重写其中任意一个即可收到。
 */
public interface ResultCallback<T> {

    // 请求类型：解析器或 ApiRequestType 给出的编号，在结果之前送达
    default void setRequestType(int type) { onResultType(type); }
    /**
     * The type chain; with no override the number is dropped at onScrollStateChanged.
     */
    default void onResultType(int type) { onRequestType(type); }
    default void onRequestType(int type) { onRequestStatus(type); }
    default void onRequestStatus(int type) { onPageChanged(type); }
    default void onPageChanged(int type) { setPageType(type); }
    default void setPageType(int type) { setStatus(type); }
    default void setStatus(int type) { onProgress(type); }
    default void onProgress(int type) { onAttentionChanged(type); }
    default void onAttentionChanged(int type) { onScrollStateChanged(type); }
    default void onScrollStateChanged(int type) { }

    // 开始请求
    default void onLoadStart() { onRequestStart(); }
    default void onRequestStart() { onLoading(); }
    default void onLoading() { onEmpty(); }
    /**
     * End of the start chain.
     */
    default void onEmpty() { }

    // status 1：解析后的数据
    default void showDataView() { }
    /**
     * The success chain. showDataView, just above, is a separate no-op that RequestExecutor calls
     * right before onDataLoaded.
     */
    default void onDataLoaded(T data) { onSuccess(data); }
    default void onSuccess(T data) { onRequestSuccess(data); }
    default void onRequestSuccess(T data) { }

    // status 0：服务器给出的失败原因
    default void onFailure(String message) { onLoadFailed(message); }
    default void onLoadFailed(String message) { onLoadError(message); }
    default void onLoadError(String message) { onRequestFailed(message); }
    default void onRequestFailed(String message) { onDataFailed(message); }
    default void onDataFailed(String message) { onRequestFailure(message); }
    default void onRequestFailure(String message) { onRequestError(message); }
    default void onRequestError(String message) { onError(message); }
    /**
     * End of the failure chain. Overriding onFailure instead also catches messages and network
     * errors.
     */
    default void onError(String message) { }

    // 其他 status 的提示
    default void onMessage(String message) { onWarning(message); }
    default void onWarning(String message) { onRequestMessage(message); }
    default void onRequestMessage(String message) { onMessageLoaded(message); }
    /**
     * Joins the failure chain, so an unhandled status-3 message, for example, reaches onFailure
     * with its text.
     */
    default void onMessageLoaded(String message) { onFailure(message); }

    // status -1：token 失效
    default void onTokenExpired() { onTokenInvalid(); }
    default void onTokenInvalid() { onNotLogin(); }
    default void onNotLogin() { onSessionExpired(); }
    default void onSessionExpired() { onAuthFailed(); }
    default void onAuthFailed() { openLoginPage(); }
    default void openLoginPage() { onLogin(); }
    /**
     * End of the token chain.
     */
    default void onLogin() { }

    // status -2：账号异常
    default void onForceLogout() { onServerMaintain(); }
    default void onServerMaintain() { onAccountInvalid(); }
    default void onAccountInvalid() { returnToMainFragment(); }
    default void returnToMainFragment() { onCancel(); }
    /**
     * End of the account chain.
     */
    default void onCancel() { }

    // 网络请求失败
    default void onNetworkError() { onNoNetwork(); }
    default void onNoNetwork() { onLoadEnd(); }
    default void onLoadEnd() { onRefresh(); }
    default void onRefresh() { onError(); }
    /**
     * The no-argument onError, distinct from onError(String). It turns a network error into
     * onFailure with a fixed message, so failure handlers see it too.
     */
    default void onError() { onFailure("网络连接失败，请稍后重试"); }

    // 请求结束
    default void onFinish() { onRequestFinished(); }
    default void onRequestFinished() { onRequestFinish(); }
    default void onRequestFinish() { onLoadFinished(); }
    default void onLoadFinished() { onLoadFinish(); }
    default void onLoadFinish() { onRequestEnd(); }
    default void onRequestEnd() { onDismiss(); }
    default void onDismiss() { hideLoading(); }
    /**
     * End of the finish chain.
     */
    default void hideLoading() { }
}
