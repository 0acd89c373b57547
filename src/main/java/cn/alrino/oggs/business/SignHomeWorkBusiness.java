/*
 * Records only the response status; getData always returns null, and getStatus gives 0 until a
 * response has been handled.
 */
package cn.alrino.oggs.business;

import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.kernel.interfaces.IBaseBusiness;

/**
 * 作业签字（请求码 2）：应答没有要解析的数据，成功即签字完成
 */
public class SignHomeWorkBusiness implements IBaseBusiness {
	private int status;

	@Override
	public void handlerBusiness(ResultModel result, int status) {
		// The status argument is ignored; the result's own status is kept instead.
		this.status = result.getStatus();
	}

	@Override
	public Object getData() {
		return null;
	}

	@Override
	public int getRequestCode() {
		return 2;
	}

	@Override
	public int getStatus() {
		return status;
	}
}
