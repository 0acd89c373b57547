package cn.alrino.oggs.interfaces;

/**
 * 刷新监听
 */
public interface IRefreshListen {
	
	/**
	 * 更新UI 同时 更新网络请求参数
	 * @param index 更新的页面
	 * @param refreshOrLoadMore 下拉刷新还是上拉刷新
	 */
	void refreshUI(boolean refreshOrLoadMore, int index);
}
