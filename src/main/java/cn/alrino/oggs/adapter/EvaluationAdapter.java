/*
 * Binds each EvaluationModel to a recycled row: a circular avatar, the name, a formatted time, the
 * text, and an icon chosen by the evaluation type. Child views are looked up through
 * ViewHolder.get on the row.
 */
package cn.alrino.oggs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.base.MyBaseAdapter;
import cn.alrino.oggs.bean.EvaluationModel;
import cn.alrino.oggs.holder.ViewHolder;
import cn.alrino.oggs.util.DateUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 消息中心 --> 教学评价适配器
 * 
 *
 */
public class EvaluationAdapter extends MyBaseAdapter<Object> {
	
	private Context context;
	private LayoutInflater mLayoutInflater;

	public EvaluationAdapter(Context context, List<Object> data) {
		super(context, data);
		this.context = context;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			convertView = mLayoutInflater.inflate(R.layout.item_evaluation, null);
		}
		
		ImageView iv_photo = ViewHolder.get(convertView, R.id.iv_photo);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_date = ViewHolder.get(convertView, R.id.tv_date);
		TextView tv_context = ViewHolder.get(convertView, R.id.tv_context);
		ImageView iv_evaluation = ViewHolder.get(convertView, R.id.iv_evaluation);
		
		EvaluationModel info = (EvaluationModel) getItem(position);
		ImageLoader.getInstance().displayImage(info.getHeadUrl(), iv_photo, MainApplication.getInstance().getOptionsDefultCircle());
		tv_name.setText(info.getName());
		tv_date.setText(DateUtil.FormatBBSTime(DateUtil.toTime(info.getTime())));
		tv_context.setText(info.getContent());
		int type = info.getType();
		// Types 1, 2 and 3 map to the satisfied, general and unsatisfied icons; any other type
		// sets no icon, so a recycled row keeps the icon it last had.
		if(type == 1){
			iv_evaluation.setImageResource(R.drawable.evaluation_satisfaction);
		} else if(type == 2){
			iv_evaluation.setImageResource(R.drawable.evaluation_general);
		} else if(type == 3){
			iv_evaluation.setImageResource(R.drawable.evaluation_unsatisfaction);
		}
		
		return convertView;
	}

}
