/*
 * Takes a response model and a code, then exposes the resulting status, data and code.
 */
package cn.alrino.oggs.net.business;

import cn.alrino.oggs.bean.ResultModel;

/**
 * 业务处理：把应答交给 handlerBusiness，之后由 getStatus/getData/getRequestCode 取结果
 */
public interface BusinessHandler {

	Object getData();

	int getRequestCode();

	int getStatus();

	void handlerBusiness(ResultModel bmo, int code);
}
