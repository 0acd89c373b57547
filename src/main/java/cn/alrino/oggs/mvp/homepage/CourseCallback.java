/*
 * Parses the result array into a VideoInfoModel list, tagged with the constructor's code.
 */
package cn.alrino.oggs.mvp.homepage;

import cn.alrino.oggs.bean.VideoInfoModel;
import cn.alrino.oggs.net.request.ListParser;

/**
 * 首页课程：result 为课程数组
 */
public class CourseCallback extends ListParser<VideoInfoModel> {

	public CourseCallback(int code) {
		super(code, VideoInfoModel.class);
	}
}
