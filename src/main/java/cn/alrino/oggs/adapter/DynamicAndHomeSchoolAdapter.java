/*
 * Binds message rows: each MessageModel is shown with an avatar, a name line styled by its type, a
 * content line and a date. Types 15, 14 and 9 color the action word in the name green, hide the
 * content line and center the date. Types 3 and 5 show the picture stored for the current user
 * instead of the sender's head image. After setNewMsg(true) the first row slides in once, and the
 * animation listener clears that row's animation and the flag when it ends.
 */
package cn.alrino.oggs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.base.MyBaseAdapter;
import cn.alrino.oggs.bean.MessageModel;
import cn.alrino.oggs.holder.ViewHolder;
import cn.alrino.oggs.sp.UserSpService;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 校园墙动态和home-school消息
 * 
 *
 */
public class DynamicAndHomeSchoolAdapter extends MyBaseAdapter<Object> implements Animation.AnimationListener{
	
	private LayoutInflater mInflater;
	private ForegroundColorSpan spanName = new ForegroundColorSpan(Color.parseColor("#2FCB70"));
	private boolean isNewMsg = false;
	/**
	 * Formats dates as month and day only, without the year.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
	/**
	 * Holds the container of the row bound most recently.
	 */
	private LinearLayout ll_anim;
	/**
	 * The container of the animated first row, which onAnimationEnd clears.
	 */
	private LinearLayout animRow;
	/**
	 * The gravity of tv_data as inflated from the layout.
	 */
	private int dataGravity = -1;
	
	public DynamicAndHomeSchoolAdapter(Context context, List<Object> data) {
		super(context, data);
		mInflater = LayoutInflater.from(context);
	}
	
	
	public void setNewMsg(boolean isNewMsg) {
		this.isNewMsg = isNewMsg;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.item_dynamic_and_home_school, null);
			// The layout's own gravity is read once, from the first inflated row, so rows centered
			// for types 15, 14 and 9 can be restored when recycled for another type.
			if(dataGravity == -1){
				dataGravity = ((TextView) convertView.findViewById(R.id.tv_data)).getGravity();
			}
		}
		
		ImageView iv_photo = ViewHolder.get(convertView, R.id.iv_photo);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_content = ViewHolder.get(convertView, R.id.tv_content);
		TextView tv_data = ViewHolder.get(convertView, R.id.tv_data);
		ll_anim = ViewHolder.get(convertView, R.id.ll_anim);
		
		MessageModel model = (MessageModel) getItem(position);
		int type = model.getType();
		String name = model.getName();
		// Reset on every bind because a recycled row may still have the content line hidden by an
		// earlier type.
		tv_content.setVisibility(View.VISIBLE);
		if(dataGravity != -1){
			tv_data.setGravity(dataGravity);
		}
		// The name must contain 关注: it is cut before that word and 关注了你 is appended, so A关注
		// becomes A关注了你, and the green span covers index 1 to 4, the three characters 关注了.
		if(type == 15){
			ImageLoader.getInstance().displayImage(model.getHeadUrl(), iv_photo, MainApplication.getInstance().getOptionsDefultCircle());
			//设置动作文字颜色
			name = name.substring(0,name.indexOf("关注"))+ "关注了你";
			SpannableStringBuilder builderName = new SpannableStringBuilder(name);
			builderName.setSpan(spanName, name.indexOf("关注"), name.indexOf("关注")+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_name.setText(builderName);
			tv_content.setVisibility(View.GONE);
			tv_data.setGravity(Gravity.CENTER);
		} else if (type == 14) {
			// Same pattern with 发布: the name is cut before it, 发布了新作业 is appended, and 发布了 is
			// colored.
			ImageLoader.getInstance().displayImage(model.getHeadUrl(), iv_photo, MainApplication.getInstance().getOptionsDefultCircle());
			//设置动作文字颜色
			name = name.substring(0,name.indexOf("发布"))+ "发布了新作业";
			SpannableStringBuilder builderName = new SpannableStringBuilder(name);
			builderName.setSpan(spanName, name.indexOf("发布"), name.indexOf("发布")+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_name.setText(builderName);
			tv_content.setVisibility(View.GONE);
			tv_data.setGravity(Gravity.CENTER);
		} else if(type == 3){
			UserSpService.init(context);
			ImageLoader.getInstance().displayImage(UserSpService.getStirng("pic"), iv_photo, MainApplication.getInstance().getOptionsDefultCircle());
			// Keeps the name up to and including its first ！; with no ！ the end index is -1 + 1 =
			// 0 and the name shows empty.
			tv_name.setText(name.substring(0, name.indexOf("！")+1));
			
		} else if ( type == 5) {
			UserSpService.init(context);
			ImageLoader.getInstance().displayImage(UserSpService.getStirng("pic"), iv_photo, MainApplication.getInstance().getOptionsDefultCircle());
			tv_name.setText(name);
			
		}  else if ( type == 9) {
			ImageLoader.getInstance().displayImage(model.getHeadUrl(), iv_photo, MainApplication.getInstance().getOptionsDefultCircle());
			//设置动作文字颜色
			SpannableStringBuilder builderName = new SpannableStringBuilder(name);
			// Type 9 keeps the name whole and colors the three characters starting at the first
			// 发布.
			builderName.setSpan(spanName, name.indexOf("发布"), name.indexOf("发布")+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_name.setText(builderName);
			tv_content.setVisibility(View.GONE);
			tv_data.setGravity(Gravity.CENTER);
		}
		tv_data.setText(sdf.format(model.getDate()));
		
		//动画效果
		ll_anim = ViewHolder.get(convertView, R.id.ll_anim);
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.right_in);
		animation.setAnimationListener(this);
		// Only row 0 animates, and only while isNewMsg is set; animRow remembers that row for
		// onAnimationEnd.
		if(position == 0 && isNewMsg){
			animRow = ll_anim;
			ll_anim.startAnimation(animation);
		}
		
		return convertView;
	}


	@Override
	public void onAnimationStart(Animation animation) {
		
	}


	@Override
	public void onAnimationEnd(Animation animation) {
		// Clearing isNewMsg here makes the slide-in play once, not on every later bind of row 0.
		animRow.clearAnimation();
		isNewMsg = false;
	}


	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

}
