/*
 * Lists the classes the user has joined, fetched by the parent's loadMyClasses. A tap saves the
 * chosen class as the default, broadcasts the change and closes.
 */
package cn.alrino.oggs.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.MyBaseAdapter;
import cn.alrino.oggs.bean.DefaultClassModel;
import cn.alrino.oggs.broadcast.SendBoradCast;
import cn.alrino.oggs.holder.ViewHolder;
import cn.alrino.oggs.sp.UserSpService;

/**
 * 切换班级：我加入的班级，点一个设为当前班级
 */
public class ChangeClassActivity extends ChooseListActivity {
	private List<DefaultClassModel> data = new ArrayList<DefaultClassModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupList(R.string.change_class);
		loadMyClasses();
	}

	@Override
	protected void onClasses(List<DefaultClassModel> classes) {
		// The new adapter captures this list in its constructor, so data must be assigned before
		// the adapter is created.
		data = classes;
		lv_choose.setAdapter(new ClassAdapter());
	}

	@Override
	protected void onRowClick(int position) {
		// position indexes the same list the adapter shows, since both read data.
		UserSpService.writeDefaultClass(data.get(position));
		SendBoradCast.SendBroadcast_ChangeClass(this);
		finish();
	}

	private class ClassAdapter extends MyBaseAdapter<DefaultClassModel> {
		ClassAdapter() {
			super(ChangeClassActivity.this, ChangeClassActivity.this.data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are reused when convertView is present; ViewHolder.get then looks up the
				// name and school views inside it.
				convertView = LayoutInflater.from(ChangeClassActivity.this).inflate(R.layout.item_change_class, null);
			}
			DefaultClassModel model = data.get(position);
			TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
			TextView tv_school = ViewHolder.get(convertView, R.id.tv_school);
			// Grade and class names are joined with no separator.
			tv_name.setText(model.getGradeName() + model.getClassName());
			tv_school.setText(model.getSchoolName());
			return convertView;
		}
	}
}
