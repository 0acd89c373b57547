package cn.alrino.oggs.http.callback;

/**
 * 钱包界面用的回调版本，多出 showLoading / showMessage。
 * showLoading 不能放进 net.callback.ResultCallback：有实现它的界面自带 private showLoading()。
 */
public interface ResultCallback<T> extends cn.alrino.oggs.net.callback.ResultCallback<T> {

    default void showLoading() { }

    default void showMessage(String message) { }

    @Override
    default void onMessageLoaded(String message) { showMessage(message); }
}
