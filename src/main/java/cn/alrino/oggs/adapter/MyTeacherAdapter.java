/*
 * Binds one MyTeacherModel per row of a teacher list, reusing convertView and looking up child
 * views through ViewHolder.get. Each row gets a circular photo, the name, a praise count, the
 * subject list and a tutoring summary whose numbers are coloured orange with spans. It also shows
 * the last tutoring duration, an optional seniority label and a view whose visibility follows
 * getOpen. Durations above 60 minutes are shown as hours plus minutes; 60 or less as minutes only.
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
import cn.alrino.oggs.bean.MyTeacherModel;
import cn.alrino.oggs.holder.ViewHolder;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyTeacherAdapter extends MyBaseAdapter<MyTeacherModel>{
	private LayoutInflater mInflater;
	/**
	 * The context goes to MyBaseAdapter, and getView later uses the inherited context field to
	 * read a string resource.
	 */
	public MyTeacherAdapter(Context context, List<MyTeacherModel> data) {
		super(context, data);
		mInflater=LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(null==convertView){
			convertView=mInflater.inflate(R.layout.item_my_teacher,null);
		}
		ImageView iv_photo=ViewHolder.get(convertView,R.id.iv_photo);
		TextView tv_name=ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_seniority=ViewHolder.get(convertView, R.id.tv_seniority);
		TextView tv_classroom_content=ViewHolder.get(convertView, R.id.tv_classroom_content);
		TextView tv_duration=ViewHolder.get(convertView, R.id.tv_duration);
		TextView tv_good_rating=ViewHolder.get(convertView, R.id.tv_good_rating);
		TextView tv_time=ViewHolder.get(convertView, R.id.tv_time);
		TextView tv_isopen=ViewHolder.get(convertView,R.id.tv_isopen);
		
		MyTeacherModel info=(MyTeacherModel)getItem(position);
		//image
		ImageLoader.getInstance().displayImage(info.getHeadUrl(), iv_photo,
				MainApplication.getInstance().getOptionsCircle());
		//姓名
		tv_name.setText(info.getName());
		//好评
		tv_good_rating.setText(info.getPraised()+"");
		//课堂内容
		String subjects=info.getSubjects();
		if(subjects!=null)
		{
			// Comma-separated subjects are joined with three spaces, so "a,b" becomes "a   b   "
			// with a trailing gap. A null subjects value clears the text.
			if(subjects.contains(","))
			{
			String[] subjectSplit=subjects.split(",");
			subjects="";
			for(int i=0;i<subjectSplit.length;i++)
			{
				subjects +=subjectSplit[i] +"   ";	
			}
			tv_classroom_content.setText(subjects);
			}else
			{
				tv_classroom_content.setText(subjects);
			}
		
		 }else
		 {
			tv_classroom_content.setText("");
		 }
		//辅导时间
		int tutorshipCount=info.getTutorshipCount();///辅导次数
		int tutorshipTotal=(int)info.getTutorshipTotal();//辅导时长
		// Up to 60 minutes the summary is in minutes. indexOf finds the count, because the leading
		// text has no digits, and lastIndexOf finds the total just before the minute unit.
		// Example: count 3 and total 45 colour "3" and "45".
		if(tutorshipTotal<=60){
			String  tutorshipTotalTimes=" "+tutorshipTotal+" 分钟";
			String durations="辅导过我 "+tutorshipCount+" 次，共 "+tutorshipTotalTimes;
			int index=durations.indexOf(tutorshipCount+"");
			int indexOf=durations.lastIndexOf(tutorshipTotal+"");
			SpannableStringBuilder builder = new SpannableStringBuilder(durations);
			ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#F49C11"));
			ForegroundColorSpan spans = new ForegroundColorSpan(Color.parseColor("#F49C11"));
			builder.setSpan(span, index,(index+(tutorshipCount+"").length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(spans, indexOf,(indexOf+(tutorshipTotal+"").length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_duration.setText(builder);
		}else if(tutorshipTotal>60)
		{
			// Example: 135 minutes gives h = 2 and m = 15.
			int h=tutorshipTotal/60;
			int m=tutorshipTotal%60;
			String  tutorshipTotalTimes=" "+h+" 小时 "+ m+" 分钟";
			String durations="辅导过我 "+tutorshipCount+" 次，共 "+tutorshipTotalTimes;
			int index=durations.indexOf(tutorshipCount+"");
			int indexOf=durations.indexOf((h+" 小时"));
			int indexD=durations.indexOf((m+" 分钟"));
			SpannableStringBuilder builder = new SpannableStringBuilder(durations);
			ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#F49C11"));
			ForegroundColorSpan spans = new ForegroundColorSpan(Color.parseColor("#F49C11"));
			ForegroundColorSpan spand = new ForegroundColorSpan(Color.parseColor("#F49C11"));
			builder.setSpan(span, index,(index+(tutorshipCount+"").length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Subtracting 3 removes the unit part, a space plus two characters, so only the digits
			// are coloured: for h = 2, "2 小时" has length 4 and the span covers just "2".
			builder.setSpan(spans, indexOf,(indexOf+((h+" 小时") + "").length())-3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(spand, indexD,(indexD+((m+" 分钟") + "").length())-3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_duration.setText(builder);
		} 
		
		//上次辅导时间
		int time=(int)info.getTutorshipTime();
		String times="";
		if(time<=60){
			times=" "+time+" 分钟";
		}
		else if(time>60)
		{
			// The last tutoring time follows the same rule: 45 gives " 45 分钟", exactly 60 stays in
			// minutes, and 135 gives " 2 小时 15 分钟".
			int h=time/60;
			int m=time%60;
			times=" "+h+" 小时 "+m+" 分钟";
		}
		// The duration text is appended to the when_dean_of_students string resource.
		tv_time.setText(context.getString(R.string.when_dean_of_students)+times);
		//教龄
		String seniority=info.getSeniority();
		// The label is hidden for a null, empty or "0" seniority; otherwise it is shown with the
		// 年教龄 suffix, so "5" becomes "5年教龄".
		if(TextUtils.isEmpty(seniority)||"0".equals(seniority)){
			tv_seniority.setVisibility(View.GONE);
		}else{
			tv_seniority.setVisibility(View.VISIBLE);
			tv_seniority.setText(seniority+"年教龄");
		}
		//是否有下线 1没有 2有下线
		int open=info.getOpen();
		// Only 1 and 2 set the view; any other value leaves the visibility the recycled row last
		// had.
		if(open==1){
			tv_isopen.setVisibility(View.GONE);
		}else if(open==2){
			tv_isopen.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

}
