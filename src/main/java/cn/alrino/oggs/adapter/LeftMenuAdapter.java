/*
 * Builds the main screen's side menu from a string-array resource, where empty entries act as
 * separators that cannot be clicked and have their text hidden. When the user is logged in, the
 * sign-in row also shows whether today's sign-in is recorded, read again from the sign-in
 * preferences each time the row is drawn.
 */
package cn.alrino.oggs.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.sp.SignSpService;
import cn.alrino.oggs.sp.UserSpService;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 主界面左侧菜单：签到(1)、我的钱包(3)、我的任务(4)、我的排行(5)、积分商城(6)、我的收藏(8)、邀请好友(10)，
 * 其余位置为分隔；签到一行显示今日是否已签到
 */
public class LeftMenuAdapter extends BaseAdapter {
	private static final int SIGN_POSITION = 1;
	private final Context context;
	private final String[] items;

	public LeftMenuAdapter(Context context) {
		this.context = context;
		this.items = context.getResources().getStringArray(R.array.left_menu_items);
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Empty or null entries are separators, so the list does not treat them as clickable.
		return !TextUtils.isEmpty(items[position]);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_left_menu, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_menu_name);
		TextView state = (TextView) convertView.findViewById(R.id.tv_menu_state);
		name.setText(items[position]);
		name.setVisibility(isEnabled(position) ? View.VISIBLE : View.GONE);
		// Hidden by default so recycled views at positions other than sign-in never keep a stale
		// state text.
		state.setVisibility(View.GONE);
		if (position == SIGN_POSITION && UserSpService.isLogin()) {
			String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
			// The key joins today's date in yyyyMMdd form with the stored username, and only a
			// stored value of "1" counts as signed.
			boolean signed = "1".equals(SignSpService.getString(date + UserSpService.getStirng("username")));
			state.setText(signed ? R.string.left_menu_signed : R.string.left_menu_unsigned);
			state.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
