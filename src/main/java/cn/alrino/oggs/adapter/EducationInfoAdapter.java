/*
 * Home-page education news list that adds nothing to EducationAdapterBase and binds rows exactly
 * as the base does.
 */
package cn.alrino.oggs.adapter;

import android.content.Context;

import cn.alrino.oggs.bean.NewEducationInfoListModel;

import java.util.List;

/**
 * 首页的教育资讯列表适配器
 */
public class EducationInfoAdapter extends EducationAdapterBase {

	public EducationInfoAdapter(Context context, List<NewEducationInfoListModel> data) {
		super(context, data);
	}
}
