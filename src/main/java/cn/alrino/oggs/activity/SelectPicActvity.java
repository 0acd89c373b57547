/*
 * Lets the user check up to nine images from the device's media store in a grid. loadImages reads
 * every image path, newest first, and pre-checks those already in MainApplication's info. Taps
 * toggle isChecked, refusing a tenth. The finish button posts an EventBusModel named for
 * PublishedClassCircleActivity with type -1 and the checked list, sets RESULT_OK and closes.
 * images is shared by the adapter, the click listener and checked().
 */
package cn.alrino.oggs.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import cn.alrino.oggs.R;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.base.MyBaseAdapter;
import cn.alrino.oggs.bean.EventBusModel;
import cn.alrino.oggs.bean.ImageModel;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.event.EventBus;
import cn.alrino.oggs.holder.ViewHolder;

/**
 * 相册选图：最多9张，已选的(MainApplication.getInfo)预先勾上；完成后以EventBus(-1，全部图片)交给发表页
 */
public class SelectPicActvity extends BaseActivity {
	/**
	 * Upper bound on checked images, also shown in the hint text.
	 */
	private static final int MAX = 9;
	@ViewInject(R.id.top_control)
	private TopControl topcontrol;
	@ViewInject(R.id.gv_pic)
	private GridView gv_pic;
	private List<ImageModel> images = new ArrayList<ImageModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_pic);
		ViewUtils.inject(this);
		topcontrol.setTitleText(getString(R.string.select_pic));
		topcontrol.setIvBackVisibility(View.VISIBLE);
		topcontrol.setTxtRightStr(getString(R.string.finish));
		topcontrol.setTxtRightVisibility(View.VISIBLE);
		mPageName = getString(R.string.select_pic);
		loadImages();
		final PicAdapter adapter = new PicAdapter();
		gv_pic.setAdapter(adapter);
		gv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageModel image = images.get(position);
				// Unchecking is always allowed; checking is refused once MAX are checked, e.g.
				// with 9 checked a tap on an unchecked image only shows the hint, while a tap on a
				// checked one leaves 8.
				if (!image.isChecked && checked().size() >= MAX) {
					showHint("最多选择" + MAX + "张图片", R.drawable.error_icon);
					return;
				}
				image.isChecked = !image.isChecked;
				adapter.notifyDataSetChanged();
			}
		});
		topcontrol.setTxtRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBusModel model = new EventBusModel();
				model.setActivityName("PublishedClassCircleActivity");
				model.setType(-1);
				// checked() builds a new list in media-store order, not in tap order.
				model.setObj(checked());
				EventBus.getDefault().post(model);
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	// 相册里的图片，新的在前
	private void loadImages() {
		// Paths of the previous selection; an image is pre-checked only when its path string
		// matches exactly.
		List<String> chosen = new ArrayList<String>();
		if (MainApplication.getInstance().getInfo() != null) {
			for (ImageModel image : MainApplication.getInstance().getInfo()) {
				chosen.add(image.path);
			}
		}
		// Only the file-path column is read, sorted by DATE_ADDED descending.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
		// A null cursor leaves images empty, so the grid shows nothing.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			ImageModel image = new ImageModel();
			image.path = cursor.getString(0);
			image.isChecked = chosen.contains(image.path);
			images.add(image);
		}
		cursor.close();
	}

	private List<ImageModel> checked() {
		List<ImageModel> list = new ArrayList<ImageModel>();
		for (ImageModel image : images) {
			if (image.isChecked) {
				list.add(image);
			}
		}
		return list;
	}

	private class PicAdapter extends MyBaseAdapter<ImageModel> {
		PicAdapter() {
			// Passes images itself, so toggles made by the click listener show after
			// notifyDataSetChanged.
			super(SelectPicActvity.this, images);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(SelectPicActvity.this).inflate(R.layout.item_select_pic, null);
			}
			ImageView iv_pic = ViewHolder.get(convertView, R.id.iv_pic);
			CheckBox cb_pic = ViewHolder.get(convertView, R.id.cb_pic);
			ImageModel image = images.get(position);
			ImageLoader.getInstance().displayImage("file://" + image.path, iv_pic, MainApplication.getInstance().getOptions());
			// Set on every bind because a reused view may still show the previous item's state.
			cb_pic.setChecked(image.isChecked);
			return convertView;
		}
	}
}
