/*
 * Parses a server result into one of five models chosen by the type given at construction, stores
 * it under key 0 of a map and returns that map from getData. The same type is returned as the
 * request code, so callers can tell the responses apart.
 */
package cn.alrino.oggs.business;

import cn.alrino.oggs.bean.BalanceModel;
import cn.alrino.oggs.bean.CounselingBalanceModel;
import cn.alrino.oggs.bean.PayModel;
import cn.alrino.oggs.bean.RechargeModel;
import cn.alrino.oggs.bean.ReserveTutorshipModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.kernel.interfaces.IBaseBusiness;
import cn.alrino.oggs.util.JsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 余额、充值相关请求的结果，放在 key 0：0 老师的课堂信息(预约辅导)，1 辅导时长明细，3 充值套餐列表，4 充值订单，5 钱包余额
 */
public class CounselingBalanceBusiness implements IBaseBusiness {
	/**
	 * Only key 0 is ever written; a type other than 0, 1, 3, 4 or 5 leaves the map empty.
	 */
	private Map<Integer, Object> data = new HashMap<Integer, Object>();
	private int type;

	public CounselingBalanceBusiness(int type) {
		this.type = type;
	}

	@Override
	public void handlerBusiness(ResultModel result, int status) {
		// The JsonElement is turned back into text so JsonUtils can parse it into the chosen type;
		// result.getResult() must be non-null here.
		String json = result.getResult().toString();
		if (type == 0) {
			data.put(0, JsonUtils.fromJson(json, ReserveTutorshipModel.class));
		} else if (type == 1) {
			data.put(0, JsonUtils.fromJson(json, CounselingBalanceModel.class));
		} else if (type == 3) {
			// The TypeToken keeps the element type, so the list holds RechargeModel items instead
			// of untyped maps.
			List<RechargeModel> list = JsonUtils.fromJsonType(json, new TypeToken<List<RechargeModel>>() {
			}.getType());
			data.put(0, list);
		} else if (type == 4) {
			data.put(0, JsonUtils.fromJson(json, PayModel.class));
		} else if (type == 5) {
			data.put(0, JsonUtils.fromJson(json, BalanceModel.class));
		}
	}

	@Override
	public Object getData() {
		return data;
	}

	@Override
	public int getRequestCode() {
		return type;
	}

	@Override
	public int getStatus() {
		return 0;
	}
}
