/*
 * Shows picked images as grid cells for a post being composed, plus a trailing add cell while
 * fewer than nine images are present. Image cells load each ImageModel's local file and open a
 * preview on tap. On delete, a cell plays a scale animation, sends message code 1 with its
 * position to the given handler, and removes that entry from the list returned by
 * MainApplication.getInstance().getInfo(). The add cell opens SelectPicActvity. Every cell's image
 * is resized from a quarter of a ScreenUtil dimension before binding.
 */
package cn.alrino.oggs.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import cn.alrino.oggs.R;
import cn.alrino.oggs.activity.SelectPicActvity;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.bean.ImageModel;
import cn.alrino.oggs.holder.ViewHolder;
import cn.alrino.oggs.util.GalleryEffectsUtil;
import cn.alrino.oggs.util.ScreenUtil;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PublishedDynamicAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Object> data;
	private Context context;
	private Handler handler;
	/**
	 * type is passed unchanged to GalleryEffectsUtil.showSimple.
	 */
	private int type = 0;
	GalleryEffectsUtil geu = new GalleryEffectsUtil();
	
	public PublishedDynamicAdapter(Context context, List<Object> data,Handler handler,int type) {
		inflater = LayoutInflater.from(context);
		this.context=context;
		this.data=data;
		this.handler=handler;
		this.type = type;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=inflater.inflate(R.layout.item_published_dynamicthe, null);
		}
		final ImageView mImageView = ViewHolder.get(convertView,R.id.iv_image);
        final ImageView iv_delete=ViewHolder.get(convertView,R.id.iv_delete);
        initImageWeight(mImageView);
		//数据填充
		//如果需要添加的没有达到最大数就执行该部分的代码
		if(position==getCount()-1&&getCount()!=data.size()){	
			// "add" button image
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.add_pic, mImageView,
					MainApplication	.getInstance().getOptions());
			// This branch is reached only for the last cell while data holds fewer than nine
			// images, because getCount then adds one extra cell. With nine images getCount equals
			// data.size() and every cell is an image.
			mImageView.setScaleType(ScaleType.FIT_XY);
			iv_delete.setVisibility(View.GONE);
			mImageView.setOnClickListener(new OnClickListener() {
				// The cast requires the adapter's context to be a FragmentActivity.
				@Override
				public void onClick(View v) {
					//进入相册
					Intent intent=new Intent(context,SelectPicActvity.class);
					((FragmentActivity)context).startActivity(intent);
				}
			});
		}else{
			//正式图片内容
			mImageView.setScaleType(ScaleType.CENTER_CROP);
			// Both branches set a new listener on each bind, so a recycled cell never keeps the
			// previous position's click action.
			mImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tapped image is read from MainApplication's list at the same position.
					// Its processed path is used when result is set, the raw path otherwise.
					ImageModel imageModel = (ImageModel) MainApplication.getInstance().getInfo().get(position);
					geu.showSimple((Activity)context,
							position, imageModel.result != null ? imageModel.result.imageSqlInfo.path : imageModel.path, type);
				}
			});
			// getItem is reached only for positions below data.size(); the add cell's position
			// would be out of range.
			Object info=getItem(position);
			if(((ImageModel) info).result!=null){
				ImageLoader.getInstance().displayImage("file://" + ((ImageModel) info).result.imageSqlInfo.path, mImageView,
						MainApplication	.getInstance().getOptions());
			}else{
				ImageLoader.getInstance().displayImage("file://" + ((ImageModel) info).path, mImageView,
						MainApplication	.getInstance().getOptions());
			}
			iv_delete.setVisibility(View.VISIBLE);
			iv_delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//执行动画
					addAnimation(iv_delete);
					//通知删除
					Message msg=Message.obtain(handler);
					// The position sent is the one captured when this cell was last bound.
					msg.what=1;
					msg.arg1=position;
					msg.sendToTarget();

					//通知单例类做删除处理
					MainApplication.getInstance().getInfo().remove(position);
				}
			});
		}
		return convertView;
	}
		
    /**
     * Requires the image's layout params to be FrameLayout.LayoutParams. Width subtracts three
     * margins and height two, so a quarter value of 270 with a margin of 10 yields an image 240
     * wide and 250 high.
     */
    private void initImageWeight(ImageView mImageView) {
        FrameLayout.LayoutParams mLayoutParams = (FrameLayout.LayoutParams)mImageView.getLayoutParams();
        int width = ScreenUtil.getInstants().getScreenWidthOrHeight(context, true)/4;
        int margin = ScreenUtil.getInstants().px2dip(context, 20.0f);
        mLayoutParams.setMargins(margin, margin, margin, margin);

        mLayoutParams.width = width - mLayoutParams.leftMargin * 3;
        mLayoutParams.height = width - mLayoutParams.topMargin * 2; 
        mImageView.setLayoutParams(mLayoutParams);
    }

	@Override
	public int getCount() {
		// Example: 4 images give 5 cells, the fifth being the add cell, while nine images give
		// exactly nine cells.
		return data.size() == 9?data.size():data.size()+1;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Scales the view on both axes through the listed values, from half size up to 1.3 and back to
	 * 1, over 150 ms.
	 */
	private void addAnimation(View view) {
		float[] vaules = new float[] { 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1f, 1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f,
				1.1f, 1f };
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", vaules), ObjectAnimator.ofFloat(view, "scaleY", vaules));
		set.setDuration(150).start();
	}
}
