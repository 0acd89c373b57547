/*
 * Request-specific handler that the presenter callback feeds successful results to and later reads
 * data from.
 */
package cn.alrino.oggs.kernel.interfaces;

import cn.alrino.oggs.bean.ResultModel;

public interface IBaseBusiness {
	/**
	 * 处理请求
	 */
	void handlerBusiness(ResultModel model, int status);
	
	/**
	 * 请求后返回的数据 
	 */
	Object getData();
	
	int getRequestCode();
	
	int getStatus();
}
