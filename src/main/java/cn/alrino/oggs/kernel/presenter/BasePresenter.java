/*
 * Sends an HTTP request for the URL and parameters taken from a PresenterOption and routes the
 * response through a new PresenterRequestCallBack to that option's view and business. The option
 * must be supplied through the constructor or setOption before any getDataFromWebServer call. Each
 * call builds its own HttpUtils with a five-second cache expiry. The overloads differ in timeout,
 * which is 10000 ms unless given, and in the httpType check.
 */
package cn.alrino.oggs.kernel.presenter;

import cn.alrino.oggs.kernel.callback.PresenterRequestCallBack;
import cn.alrino.oggs.kernel.interfaces.IBaseBusiness;
import cn.alrino.oggs.kernel.option.PresenterOption;
import cn.alrino.oggs.kernel.views.IBaseView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public class BasePresenter {
	/**
	 * Only these two values are acted on; with any other httpType the one- and two-argument
	 * overloads send nothing.
	 */
	public static final int POST = 0;
	public static final int GET = 1;

	private PresenterOption option;
	private IBaseView view;
	private IBaseBusiness business;
	private RequestParams params; // 请求参数
	private String requestUrl; // 请求地址

	public PresenterOption getOption() {
		return option;
	}

	/**
	 * Copies the option's four values at this moment, so setters called on the option afterwards
	 * do not reach this presenter until setOption runs again.
	 */
	public void setOption(PresenterOption option) {
		this.option = option;
		view = option.getView();
		params = option.getParams();
		requestUrl = option.getRequestUrl();
		business = option.getBusiness();
	}

	public BasePresenter() {
	}

	public BasePresenter(PresenterOption option) {
		view = option.getView();
		params = option.getParams();
		requestUrl = option.getRequestUrl();
		business = option.getBusiness();
	}

	/**
	 * 通过该方法获取网络数据 网络类型：POST 网络超时时间：10000
	 */
	public void getDataFromWebServer() {
		HttpUtils http = new HttpUtils(10000); // 请求超时10秒
		http.configCurrentHttpCacheExpiry(5 * 1000); // 设置缓存时间

		http.send(HttpRequest.HttpMethod.POST, requestUrl, params,
				new PresenterRequestCallBack(view, business));
	}

	/**
	 * 通过该方法获取网络数据
	 * 
	 * @param httpType
	 *            可选类型：POST , GET
	 * @param timeout
	 *            自定义超时时间
	 */
	public void getDataFromWebServer(int httpType, int timeout) {
		// timeout goes straight to HttpUtils as milliseconds, like the 10000 used by the other
		// overloads.
		HttpUtils http = new HttpUtils(timeout);
		http.configCurrentHttpCacheExpiry(5 * 1000); // 设置缓存时间

		// 两种类型均以 POST 方式发送
		if (httpType == POST) {
			http.send(HttpRequest.HttpMethod.POST, requestUrl, params,
					new PresenterRequestCallBack(view, business));
		} else if (httpType == GET) {
			http.send(HttpRequest.HttpMethod.POST, requestUrl, params,
					new PresenterRequestCallBack(view, business));
		}
	}

	/**
	 * 通过该方法获取网络数据 网络超时时间：10000
	 * 
	 * @param httpType
	 *            可选类型：POST , GET
	 */
	public void getDataFromWebServer(int httpType) {
		HttpUtils http = new HttpUtils(10000); // 请求超时10秒
		http.configCurrentHttpCacheExpiry(5 * 1000); // 设置缓存时间

		// 两种类型均以 POST 方式发送
		if (httpType == POST) {
			http.send(HttpRequest.HttpMethod.POST, requestUrl, params,
					new PresenterRequestCallBack(view, business));
		} else if (httpType == GET) {
			http.send(HttpRequest.HttpMethod.POST, requestUrl, params,
					new PresenterRequestCallBack(view, business));
		}
	}
}
