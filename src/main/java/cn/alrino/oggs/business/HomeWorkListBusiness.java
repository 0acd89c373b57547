/*
 * Turns a homework list response into models and sets a date header flag on each. getData returns
 * null until a response with status 1 has been handled.
 */
package cn.alrino.oggs.business;

import cn.alrino.oggs.bean.HomeWorkModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.kernel.interfaces.IBaseBusiness;
import cn.alrino.oggs.util.DateUtil;
import cn.alrino.oggs.util.JsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 作业列表（请求码 1）：结果解析为 HomeWorkModel 列表，并标出每天的第一条（isTitle 为 "1"）。
 * lastDay 为上一页最后一条的发布日期（yyyy-MM-dd），首次加载为 null。
 */
public class HomeWorkListBusiness implements IBaseBusiness {
	private final String lastDay;
	private List<HomeWorkModel> data;

	public HomeWorkListBusiness(String lastDay) {
		this.lastDay = lastDay;
	}

	@Override
	public void handlerBusiness(ResultModel result, int status) {
		if (result.getStatus() == 1) {
			data = JsonUtils.fromJson(result.getResult().toString(),
					new TypeToken<List<HomeWorkModel>>() {
					}.getType());
			markTitles(data, lastDay);
		}
	}

	/**
	 * 与前一条（第一条与 lastDay）不在同一天的作业显示日期标题
	 */
	public static void markTitles(List<HomeWorkModel> list, String lastDay) {
		// Starting from lastDay stops a page that continues the same day from repeating its
		// header; with lastDay null the first item always gets "1".
		String day = lastDay;
		for (HomeWorkModel model : list) {
			String sendDay = DateUtil.toTime(model.getReleaseTime(), "yyyy-MM-dd");
			// For days A, A, B with lastDay A the flags come out "0", "0", "1".
			model.setIsTitle(sendDay.equals(day) ? "0" : "1");
			day = sendDay;
		}
	}

	@Override
	public Object getData() {
		return data;
	}

	@Override
	public int getRequestCode() {
		return 1;
	}

	@Override
	public int getStatus() {
		return 0;
	}
}
