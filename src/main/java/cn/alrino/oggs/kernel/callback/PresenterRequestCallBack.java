/*
 * Maps an xUtils string response onto an IBaseView and an IBaseBusiness. The request start shows
 * loading and a connection failure shows a fixed message. A success hides loading, parses the body
 * into a ResultModel and dispatches on its status.
 */
package cn.alrino.oggs.kernel.callback;

import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.kernel.interfaces.IBaseBusiness;
import cn.alrino.oggs.kernel.views.IBaseView;
import cn.alrino.oggs.util.JsonUtils;
import cn.alrino.oggs.util.L;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 服务器返回解析
 */
public class PresenterRequestCallBack extends RequestCallBack<String> {
	private IBaseView view;
	private IBaseBusiness business;

	public PresenterRequestCallBack(IBaseView view, IBaseBusiness business) {
		this.view = view;
		this.business = business;
	}

	@Override
	public void onStart() {
		view.showLoading();
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		view.showFailure("无法连接服务器");
		L.e("请求错误信息:" + msg);
		L.e("服务器错误信息:" + "code=" + error.getExceptionCode());
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		view.hideLoading();

		ResultModel result = (ResultModel) JsonUtils.fromJson(responseInfo.result,
				ResultModel.class);

		int status = result.getStatus();

		// Status -1 ends here, so neither getRequestCode nor bindData reaches the view.
		if (result.getStatus() == -1) { // TOKEN 过期
			view.onTokenInvalidation();
		} else {
			if (result.getStatus() == 1) { // 请求成功
				// Runs before business.getData is read below, letting the business prepare that
				// data.
				business.handlerBusiness(result, status);
			} else if (status != 0) { // 无数据的情况下不提示错误信息
				// Any status other than -1, 0 or 1, for example 2, shows the server message and
				// then still gets other("0").
				view.showFailure(result.getMessage());
			}

			view.getRequestCode(business.getRequestCode());
			if (result.getStatus() == -1 || result.getStatus() == 1) {
				view.bindData(business.getData());
			} else {
				view.other("0");
			}
		}
	}
}
