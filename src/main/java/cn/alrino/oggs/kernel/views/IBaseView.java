package cn.alrino.oggs.kernel.views;

/**
 * On success the calls come in order: hideLoading, getRequestCode, then bindData or other.
 */
public interface IBaseView {
	
	/**
	 * 显示进度框
	 */
	void showLoading();
	
	/**
	 * 绑定数据
	 * @param value 从服务器上请求下来的数据
	 */
	void bindData(Object value);

	/**
	 * 如果网络请求失败 在这里提示 
	 * @param msg 失败消息
	 */
	void showFailure(String msg);
	
	/**
	 * 其他操作
	 */
	void other(String otherMsg);

	/**
	 * 隐藏进度框
	 */
	void hideLoading();
	
	/**
	 * 用于获取请求代码
	 */
	void getRequestCode(int requestCode);
	
	/**
	 * token过期操作
	 */
	void onTokenInvalidation();
}
