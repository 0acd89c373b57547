/*
 * Mutable holder that bundles the view, the business handler, the request parameters and the URL
 * that BasePresenter reads to build a request.
 */
package cn.alrino.oggs.kernel.option;

import cn.alrino.oggs.kernel.interfaces.IBaseBusiness;
import cn.alrino.oggs.kernel.views.IBaseView;

import com.lidroid.xutils.http.RequestParams;

public class PresenterOption {
	/**
	 * Passed with view into each PresenterRequestCallBack, which calls both without null checks,
	 * so both must be set.
	 */
	private IBaseBusiness business;
	private IBaseView view;
	private RequestParams params; // 请求参数
	private String requestUrl; // 请求地址

	public IBaseBusiness getBusiness() {
		return business;
	}

	public void setBusiness(IBaseBusiness business) {
		this.business = business;
	}

	public IBaseView getView() {
		return view;
	}

	public void setView(IBaseView view) {
		this.view = view;
	}

	public RequestParams getParams() {
		return params;
	}

	public void setParams(RequestParams params) {
		this.params = params;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}
}
