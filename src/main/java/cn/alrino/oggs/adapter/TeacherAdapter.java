/*
 * Binds teacher records to list rows showing avatar, name, teaching years, subject and tag text,
 * tutoring time, praise count and an availability marker. Rows reuse convertView and look up child
 * views through ViewHolder.get. Tapping the avatar opens TeacherHomeActivity with the teacher's
 * username as an extra. SetData appends to the list held by the base class rather than replacing
 * it.
 */
package cn.alrino.oggs.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.activity.TeacherHomeActivity;
import cn.alrino.oggs.base.MyBaseAdapter;
import cn.alrino.oggs.bean.TeacherModel;
import cn.alrino.oggs.holder.ViewHolder;
import cn.alrino.oggs.util.ImageUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 教师列表的适配器
 */
public class TeacherAdapter extends MyBaseAdapter<TeacherModel> {
	private LayoutInflater mInflater;
	private Context ct;

	@SuppressWarnings("unchecked")
	public TeacherAdapter(Context context, List<? extends TeacherModel> data) {
		// The wildcard list is cast unchecked so that the base class can hold it as
		// List<TeacherModel>.
		super(context, (List<TeacherModel>) data);
		mInflater = LayoutInflater.from(context);
		ct = context;
	}

	/*
	 * 追加数据
	 */
	public void SetData(List<TeacherModel> data) {
		// Appends each model in order, but only when the base list exists. It does not call
		// notifyDataSetChanged, so the list redraws only when something else notifies it.
		if (this.data != null) {
			for (TeacherModel tmpModel : data) {
				this.data.add(tmpModel);
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_tutorship, null);
		}
		// 获取相关控件
		ImageView iv_photo = (ImageView) ViewHolder.get(convertView,
				R.id.iv_photo);
		TextView tv_name = (TextView) ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_seniority = (TextView) ViewHolder.get(convertView,
				R.id.tv_seniority);
		TextView tv_classroom_content = (TextView) ViewHolder.get(convertView,
				R.id.tv_classroom_content);
		TextView tv_duration = (TextView) ViewHolder.get(convertView,
				R.id.tv_duration);
		TextView tv_good_rating = (TextView) ViewHolder.get(convertView,
				R.id.tv_good_rating);
		TextView tv_isopen = (TextView) ViewHolder.get(convertView,
				R.id.tv_isopen);
		// 读取信息
		final TeacherModel model = (TeacherModel) getItem(position);
		// 设置头像
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).showImageForEmptyUri(R.drawable.small_famale)
				. cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(100)).build();
		// Avatars are cached in memory and on disc and drawn with rounded corners of radius 100.
		// An empty URI shows the small_famale drawable.
		ImageUtils.mImageLoader
				.displayImage(model.getHeadUrl(), iv_photo, options);
		// The listener captures this row's model, so setting it again on each bind keeps recycled
		// rows opening the right teacher.
		iv_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(ct, TeacherHomeActivity.class);
				intent.putExtra("username", model.getUsername());
				ct.startActivity(intent);
			}
		});
		// 老师的姓名
		tv_name.setText(model.getName());
		// 设置工龄
		tv_seniority.setText(model.getSeniority() + "年教龄");
		String subjects = model.getSubjectTags();
		// Comma-separated subjects are each followed by three spaces, so "A,B" becomes "A   B   ".
		// A single subject is shown as is, and null gives empty text.
		if (subjects != null) {
			if (subjects.contains(",")) {
				String[] subjectSplit = subjects.split(",");
				String subject = "";
				for (int i = 0; i < subjectSplit.length; i++) {
					subject += subjectSplit[i] + "   ";
				}
				tv_classroom_content.setText(subject);
			} else {
				tv_classroom_content.setText(subjects);
			}
		} else {
			tv_classroom_content.setText("");
		}
		// Prefixes the tags to the subject text already in the view, so the row reads tags, three
		// spaces, then subjects.
		tv_classroom_content.setText(model.getTags()+"   "+(tv_classroom_content.getText()));
		// getTutorTime must hold a decimal integer of minutes, since parseInt throws on anything
		// else. A value of 60 or less shows minutes only, while 135 splits into 2 hours and 15
		// minutes.
		int time = Integer.parseInt(model.getTutorTime());
		if (time <= 60){
			tv_duration.setText("辅导时长 "+time+"分钟");
		} else if (time > 60){
			int h = time/60;
			int m = time%60;
			tv_duration.setText("辅导时长 "+h+"小时"+m+"分钟");
		}
		tv_good_rating.setText(String.valueOf(model.getPraised()));
		
		int open = model.getOpen();
		// An open code of 1 hides the marker and 2 shows it. Any other value leaves whatever
		// visibility the recycled view already had.
		if(open == 1){//开放
			tv_isopen.setVisibility(View.GONE);
		} else if (open == 2){//不开放
			tv_isopen.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
