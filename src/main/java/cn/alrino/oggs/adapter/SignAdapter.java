/*
 * Lists homework signatures with avatar, name and class, duration in minutes and creation time
 * formatted as MM-dd HH:mm. Tapping a row opens the detail screen, passing the row's pid as
 * signId. Unlike most adapters here, views are found with findViewById on every bind rather than
 * through ViewHolder.
 */
package cn.alrino.oggs.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import cn.alrino.oggs.R;
import cn.alrino.oggs.activity.SignInfoActivity;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.base.MyBaseAdapter;
import cn.alrino.oggs.bean.SignEndModel;
import cn.alrino.oggs.util.DateUtil;

/**
 * 作业签字列表：头像、名字、完成时长和签字时间；点一行进入签字详情（SignInfoActivity，extra signId）
 */
public class SignAdapter extends MyBaseAdapter<SignEndModel.Sign> {
	private LayoutInflater inflater;

	public SignAdapter(Context context, List<SignEndModel.Sign> data) {
		super(context, data);
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against parent without attaching lets the root layout params of item_sign
			// take effect inside the list.
			convertView = inflater.inflate(R.layout.item_sign, parent, false);
		}
		final SignEndModel.Sign sign = data.get(position);
		// Avatars use the shared circle options, so they are cropped round and show the default
		// avatar drawable while loading, for an empty address, or on failure.
		ImageLoader.getInstance().displayImage(sign.getHeadUrl(),
				(ImageView) convertView.findViewById(R.id.img_head),
				MainApplication.getInstance().getHeadImageOptions());
		((TextView) convertView.findViewById(R.id.txt_name)).setText(sign.getNameClass());
		((TextView) convertView.findViewById(R.id.txt_duration)).setText("用时" + sign.getDuration() + "分钟");
		((TextView) convertView.findViewById(R.id.txt_time)).setText(DateUtil.toTime(sign.getTimeCreated(), "MM-dd HH:mm"));
		// A fresh listener per bind captures the sign this row shows now, so a recycled row opens
		// the correct detail.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SignInfoActivity.class);
				intent.putExtra("signId", sign.getPid());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

}
