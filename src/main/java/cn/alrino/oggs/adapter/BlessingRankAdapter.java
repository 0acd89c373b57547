/*
 * Adapter for the blessing ranking: each row shows rank, school with grade and class, and charm
 * value. A ranking of "1000" turns the row into the "my class" label row, and an empty or null
 * ranking shows only the school name; any other ranking is a normal ranked row.
 */
package cn.alrino.oggs.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.bean.BlessingRankModel;
import cn.alrino.oggs.holder.ViewHolder;

import java.util.List;

/**
 * 祝福排行：名次、学校班级、魅力值；名次为“1000”的一行是“我的班级”分隔行，
 * 没有名次的行只显示学校名(未加入班级时的提示)
 */
public class BlessingRankAdapter extends LayoutAdapter<BlessingRankModel> {

	public BlessingRankAdapter(Context context, List<BlessingRankModel> data) {
		super(context, data, R.layout.item_blessing_rank);
	}

	@Override
	protected void bind(View convertView, BlessingRankModel model) {
		TextView tv_ranking = ViewHolder.get(convertView, R.id.tv_ranking);
		TextView tv_class = ViewHolder.get(convertView, R.id.tv_class);
		TextView tv_charm = ViewHolder.get(convertView, R.id.tv_charm);
		// Checked first, so "1000" never shows as a rank, e.g. "1000" gives the label row, ""
		// gives school only, "3" gives "3", "school gradeclass" and "魅力值 N".
		if ("1000".equals(model.getRanking())) {
			// All three views are set in every branch, so no text from an earlier bind of the same
			// view remains.
			tv_ranking.setText("");
			tv_class.setText(R.string.blessing_rank_my_class);
			tv_charm.setText("");
		} else if (TextUtils.isEmpty(model.getRanking())) {
			tv_ranking.setText("");
			// Only the school name is shown; grade, class and charm are not read here.
			tv_class.setText(model.getSchoolName());
			tv_charm.setText("");
		} else {
			tv_ranking.setText(model.getRanking());
			tv_class.setText(model.getSchoolName() + " " + model.getGradeName() + model.getClassName());
			tv_charm.setText("魅力值 " + model.getCharm());
		}
	}
}
