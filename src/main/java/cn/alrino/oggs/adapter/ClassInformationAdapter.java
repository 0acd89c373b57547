/*
 * Flattens a map of member groups (teachers, parents, students) into one list where each group's
 * header row is followed by its members, drawn with two layouts. buildRows rebuilds the flat rows
 * list from the map in the constructor and on every notifyDataSetChanged, so changes to the map
 * show only after that call. getItemViewType tells the list which layout a recycled view holds, so
 * getView can reuse it safely for the same kind of row.
 */
package cn.alrino.oggs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.alrino.oggs.R;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.bean.ClassInformationDetialModel;
import cn.alrino.oggs.bean.ClassInformationModel;
import cn.alrino.oggs.holder.ViewHolder;

/**
 * 班级成员列表：每组(老师、家长、学生)一个标题行，后面是该组成员
 */
public class ClassInformationAdapter extends BaseAdapter {
	private Context context;
	private Map<Integer, Object> data;
	private List<Object> rows = new ArrayList<Object>();

	public ClassInformationAdapter(Context context, Map<Integer, Object> data, int type) {
		this.context = context;
		this.data = data;
		buildRows();
	}

	// 按key 1、2、3…依次展开
	private void buildRows() {
		rows.clear();
		// Keys must run 1 to size with no gap, because each lookup uses the loop counter; with
		// keys 1, 2 and 3 the groups are read in that order.
		for (int i = 1; i <= data.size(); i++) {
			ClassInformationModel group = (ClassInformationModel) data.get(i);
			rows.add(group);
			// A group with two members adds three rows: its header, then the two members in the
			// order getEntity returns them.
			rows.addAll(group.getEntity());
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// Rows are rebuilt before the base notification so getCount and getView see the current
		// map.
		buildRows();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Headers are type 0 and members type 1, matching the two types declared by
		// getViewTypeCount, so a header view is never reused for a member.
		return rows.get(position) instanceof ClassInformationModel ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = rows.get(position);
		if (item instanceof ClassInformationModel) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_class_information_title, null);
			}
			TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
			int type = ((ClassInformationModel) item).getType();
			// Type 1 is teachers, 2 is parents, and any other value falls back to students.
			tv_title.setText(type == 1 ? "老师" : type == 2 ? "家长" : "学生");
			return convertView;
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_class_member, null);
		}
		ClassInformationDetialModel model = (ClassInformationDetialModel) item;
		ImageView iv_head = ViewHolder.get(convertView, R.id.iv_head);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		ImageLoader.getInstance().displayImage(model.getHeadUrl(), iv_head,
				MainApplication.getInstance().getOptionsDefultCircle());
		tv_name.setText(model.getNameCard());
		return convertView;
	}
}
