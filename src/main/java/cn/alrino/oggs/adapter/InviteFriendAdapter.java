/*
 * Fills each invite-list row with an image and name taken from a ShareModel, inflating a row only
 * when no view is given to reuse. Items are stored as Object and cast per row, so any entry that
 * is not a ShareModel throws ClassCastException when shown.
 */
package cn.alrino.oggs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.MyBaseAdapter;
import cn.alrino.oggs.bean.ShareModel;
import cn.alrino.oggs.holder.ViewHolder;

import java.util.List;

public class InviteFriendAdapter extends MyBaseAdapter<Object> {
	private LayoutInflater mInflater;

	public InviteFriendAdapter(Context context, List<Object> data) {
		super(context, data);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_invite_friend, null);
		}
		// ViewHolder.get is called on every bind for both views, whether the row is new or reused.
		ImageView iv = ViewHolder.get(convertView, R.id.iv);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);

		ShareModel info = (ShareModel) getItem(position);

		iv.setImageDrawable(info.getImage());
		tv_name.setText(info.getImageName());
		return convertView;
	}

}
