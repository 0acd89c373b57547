/*
 * Parses the result array into a CommercialModel list, tagged with the constructor's code.
 */
package cn.alrino.oggs.mvp.homepage;

import cn.alrino.oggs.bean.CommercialModel;
import cn.alrino.oggs.net.request.ListParser;

/**
 * 首页数据：result 为轮播活动数组
 */
public class ActionCallback extends ListParser<CommercialModel> {

	public ActionCallback(int code) {
		super(code, CommercialModel.class);
	}
}
