/*
 * Stores the caller's status and the whole raw result in one reused TransferModel. getStatus
 * always returns 0, so callers read the status from that model.
 */
package cn.alrino.oggs.business;

import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.bean.TransferModel;
import cn.alrino.oggs.kernel.interfaces.IBaseBusiness;

public class ChangePasswordBusiness implements IBaseBusiness {

	private TransferModel data;

	@Override
	public void handlerBusiness(ResultModel result, int Status) {
		if(data == null){
			data = new TransferModel();
		}
		data.setStatus(Status);
		data.setObj(result);
		
	}

	@Override
	public Object getData() {
		return data;
	}

	
	@Override
	public int getRequestCode() {
		return 0;
	}
	
	@Override
	public int getStatus() {
		
		return 0;
	}
	
}
