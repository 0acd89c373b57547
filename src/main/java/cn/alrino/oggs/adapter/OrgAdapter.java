/*
 * Fills the home-page grid of teaching institutions, where each cell shows only the institution's
 * logo, loaded with the application's standard image options.
 */
package cn.alrino.oggs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.base.MyBaseAdapter;
import cn.alrino.oggs.bean.OrgModel;
import cn.alrino.oggs.holder.ViewHolder;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页教学机构宫格：机构 logo
 */
public class OrgAdapter extends MyBaseAdapter<OrgModel> {

	public OrgAdapter(Context context, List<OrgModel> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so layout attributes on the cell's root are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_org, null);
		}
		ImageView iv_logo = ViewHolder.get(convertView, R.id.iv_logo);
		// No text is bound, so the logo is the cell's only content; the recycled ImageView is
		// passed straight to the loader.
		ImageLoader.getInstance().displayImage(data.get(position).getLogo(), iv_logo,
				MainApplication.getInstance().getOptions());
		return convertView;
	}
}
