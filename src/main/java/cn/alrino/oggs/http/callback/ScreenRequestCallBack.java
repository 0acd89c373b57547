/*
 * Adapts an xUtils string request to a screen. onStart shows the activity's request dialog, and
 * both success and failure hide the loader before reacting. Subclasses receive only parsed results
 * with status 1, through onOk.
 */
package cn.alrino.oggs.http.callback;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.util.JsonUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 界面请求的回调：请求时显示加载框；status 1 交给 onOk，-1 重新登录，
 * 其他 status 提示服务器的消息，连接失败提示 no_connect
 */
public abstract class ScreenRequestCallBack extends RequestCallBack<String> {
	private final BaseActivity activity;

	public ScreenRequestCallBack(BaseActivity activity) {
		this.activity = activity;
	}

	protected abstract void onOk(ResultModel result);

	@Override
	public void onStart() {
		activity.showRequestDialog();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		activity.hideLoading();
		// The whole body is parsed as a ResultModel. For example, status 0 shows the server's
		// message with the error icon, while -1 goes to reLogin without any message.
		ResultModel result = JsonUtils.fromJson(responseInfo.result, ResultModel.class);
		if (result.getStatus() == 1) {
			onOk(result);
		} else if (result.getStatus() == -1) {
			activity.reLogin();
		} else {
			activity.showHint(result.getMessage(), R.drawable.error_icon);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.hideLoading();
		activity.showHint(activity.getString(R.string.no_connect), R.drawable.error_icon);
	}
}
