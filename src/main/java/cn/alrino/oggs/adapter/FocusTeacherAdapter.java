/*
 * Binds each FocusTeacherModel to a teacher row: avatar, name, praise count, subjects, a tutoring
 * summary, per-session time, teaching years and an open label. The tutoring summary is a sentence
 * whose numbers are colored orange by finding them in the built string. Minute totals above 60 are
 * shown as hours and minutes. refrushUI only calls notifyDataSetChanged so the list rebinds its
 * rows.
 */
package cn.alrino.oggs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.base.MyBaseAdapter;
import cn.alrino.oggs.bean.FocusTeacherModel;
import cn.alrino.oggs.holder.ViewHolder;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的老师列表适配器
 * 
 *
 */
public class FocusTeacherAdapter extends MyBaseAdapter<Object> {

	private LayoutInflater inflater;

	public FocusTeacherAdapter(Context context, List<Object> data) {
		super(context, data);
		inflater = LayoutInflater.from(context);
	}

	public void refrushUI() {
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_my_teacher, null);
		}

		ImageView iv_photo = ViewHolder.get(convertView, R.id.iv_photo);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_seniority = ViewHolder.get(convertView, R.id.tv_seniority);
		TextView tv_classroom_content = ViewHolder.get(convertView, R.id.tv_classroom_content);
		TextView tv_duration = ViewHolder.get(convertView, R.id.tv_duration);
		TextView tv_good_rating = ViewHolder.get(convertView, R.id.tv_good_rating);
		TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
		TextView tv_isopen = ViewHolder.get(convertView, R.id.tv_isopen);

		FocusTeacherModel info = (FocusTeacherModel) getItem(position);
		ImageLoader.getInstance().displayImage(info.getHeadUrl(), iv_photo, MainApplication.getInstance().getOptionsCircle());
		tv_name.setText(info.getName());
		tv_good_rating.setText(info.getPraised() + "");

		String subjects = info.getSubjects();
		if (subjects != null) {
			// Comma-separated subjects are rejoined with three spaces after each, so 数学,英语 becomes
			// 数学   英语 followed by three trailing spaces.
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

		int tutorshipCount = info.getTutorshipCount();// 次数

		int tutorshipTotal = (int) info.getTutorshipTotal();// 时间为多少分钟
		// Up to 60 minutes the total is shown in minutes only: count 3 and total 45 give 辅导过我 3
		// 次，共  45 分钟.
		if(tutorshipTotal <= 60){
			String tutorshipTotalTimes = " " + tutorshipTotal + " 分钟";
			String durations = "辅导过我 " + tutorshipCount + " 次，共 " + tutorshipTotalTimes;

			int index = durations.indexOf(tutorshipCount + "");
			// lastIndexOf finds the minutes even when they equal the count: with count 3 and total
			// 3, indexOf hits the count and lastIndexOf hits the minutes.
			int indexOf = durations.lastIndexOf(tutorshipTotal + "");

			SpannableStringBuilder builder = new SpannableStringBuilder(durations);
			ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#F49C11"));
			ForegroundColorSpan spans = new ForegroundColorSpan(Color.parseColor("#F49C11"));
			builder.setSpan(span, index, index + (tutorshipCount + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(spans, indexOf, indexOf + (tutorshipTotal + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_duration.setText(builder);
			
		} else if(tutorshipTotal > 60){
			
			// Over 60 minutes the total splits into hours and remainder, so 135 gives h 2 and m
			// 15.
			int h = tutorshipTotal/60;//小时
			int m = tutorshipTotal%60;//分钟
			
			String tutorshipTotalTimes = " " + h + " 小时 " + m + " 分钟";
			String durations = "辅导过我 " + tutorshipCount + " 次，共 " + tutorshipTotalTimes;

			int index = durations.indexOf(tutorshipCount + "");//次数
			int indexOf = durations.indexOf(h + " 小时");//小时
			int indexD = durations.indexOf(m + " 分钟");//分钟
			

			SpannableStringBuilder builder = new SpannableStringBuilder(durations);
			ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#F49C11"));
			ForegroundColorSpan spans = new ForegroundColorSpan(Color.parseColor("#F49C11"));
			ForegroundColorSpan spand = new ForegroundColorSpan(Color.parseColor("#F49C11"));
			builder.setSpan(span, index, index + (tutorshipCount + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Subtracting 3 removes the space and the two-character unit from the span, so only
			// the digits are colored: in 2 小时 just the 2.
			builder.setSpan(spans, indexOf, indexOf + (h + " 小时").length() -3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(spand, indexD, indexD + (m + " 分钟").length() -3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_duration.setText(builder);
			
		}


		// Per-session time uses the same minutes or hours-and-minutes text, but with no colored
		// spans.
		int time = (int) info.getTutorshipTime();
		String times = "";
		if (time <= 60) {
			times = " " + time + " 分钟";
		} else if (time > 60) {
			int h = time / 60;
			int m = time % 60;
			times = " " + h + " 小时 " + m + " 分钟";
		}
		tv_time.setText(context.getString(R.string.when_dean_of_students) + times);

		String seniority = info.getSeniority() + "";
		// Appending an empty string means the text is never empty, so only a value of 0 hides the
		// label; 5 shows 5年教龄.
		if (!TextUtils.isEmpty(seniority) && !"0".equals(seniority)) {
			tv_seniority.setVisibility(View.VISIBLE);
			tv_seniority.setText(seniority + "年教龄");
		} else {
			tv_seniority.setVisibility(View.GONE);
		}

		int open = info.getOpen();
		// open 1 hides the label and 2 shows it; any other value leaves the recycled row's
		// visibility as it was.
		if (open == 1) {
			tv_isopen.setVisibility(View.GONE);
		} else if (open == 2) {
			tv_isopen.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
}
