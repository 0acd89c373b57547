/*
 * Reuses the school-circle dynamic list unchanged and adds getClassId, which reads the default
 * class saved in user preferences.
 */
package cn.alrino.oggs.adapter;

import android.app.Activity;

import cn.alrino.oggs.bean.DefaultClassModel;
import cn.alrino.oggs.interfaces.IAttentionClickListener;
import cn.alrino.oggs.sp.UserSpService;

/**
 * 班级圈动态列表，与校内圈相同，按当前班级取数据
 */
public class ClassDynamicAdapter extends SchoolDynamicAdapter {

	public ClassDynamicAdapter(Activity context, IAttentionClickListener listener) {
		super(context, listener);
	}

	public String getClassId() {
		DefaultClassModel model = UserSpService.getDefaultClass();
		// Returns an empty string rather than null when no default class is saved.
		return model == null ? "" : model.getClassId();
	}
}
