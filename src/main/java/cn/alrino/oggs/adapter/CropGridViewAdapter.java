/*
 * Shows a grid of image paths plus an optional trailing add cell, and a delete mode in which each
 * picture shakes and carries a delete button. getCount decides the number of cells, sets showAdd
 * and may switch delete mode off. getView then reads that showAdd to decide whether the last cell
 * is the add cell. Pictures load through the LoadImageMethod callback when one is set, otherwise
 * they are decoded from the path as a local file. A click on a delete button goes to the listener
 * set from outside, with the cell and its position.
 */
package cn.alrino.oggs.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.alrino.oggs.R;
import cn.alrino.oggs.control.CropImageGridView;

import java.util.List;

/**
 * 相册选择gridView的adapter
 * 未设置LoadImageMethod时按本地文件路径解码图片
 * 注意：此adapter的设置的图片大小仅对图片有效，而监听器是针对RelativeLayout的，图片距离边框5px。请注意设置图片大小
 * 
 *
 */
public class CropGridViewAdapter extends BaseAdapter {
	private List<String> list;
	private Context context;
	private CropImageGridView.OnItemDeleteClickListener onItemDeleteClickListener;
	/**
	 * View ids for the add cell, the delete button and the picture; a cell's layout carrying
	 * ID_ADD_ITEM marks it as the add cell.
	 */
	public static final int ID_ADD_ITEM=R.anim.class_popup_enter;
	public static final int ID_IV_DELETE=R.anim.common_slide_left_in;
	public static final int ID_IV_PIC=R.anim.class_popup_exit;
	public interface LoadImageMethod{
		void loadImage(ImageView iv,String imgurl);
	}
	private LoadImageMethod loadImageMethod;
	

	/**
	 * 点击删除图片时的接口，由外面设置，
	 * @param onItemDeleteClickListener
	 */
	public void setOnItemDeleteClickListener(
			CropImageGridView.OnItemDeleteClickListener onItemDeleteClickListener) {
		this.onItemDeleteClickListener = onItemDeleteClickListener;
	}

	private int width,height;
	
	private int addImgRes=0;// 加号图片
	private int deleteImgRes=0;// 删除图片
	private boolean showAdd=true;// 是否显示加号
	private int max;

	private boolean deleteState=false;

	public void setDeleteState(boolean deleteState) {
		this.deleteState = deleteState;
	}
	public boolean isDeleteState(){
		return this.deleteState;
	}
	
	
	public void setData(List<String> list) {
		this.list = list;
	}
	
	public void setSize(int[] size){
		// A missing or non-positive entry falls back to WRAP_CONTENT, so {200, 0} gives width 200
		// and a wrap-content height.
		this.width=size!=null&&size.length>0&&size[0]>0?size[0]:AbsListView.LayoutParams.WRAP_CONTENT;
		this.height=size!=null&&size.length>1&&size[1]>0?size[1]:AbsListView.LayoutParams.WRAP_CONTENT;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public void setAddImgRes(int addImgRes) {
		this.addImgRes = addImgRes;
	}

	public void setDeleteImgRes(int deleteImgRes) {
		this.deleteImgRes = deleteImgRes;
	}

	public void setLoadImageMethod(LoadImageMethod loadImageMethod) {
		this.loadImageMethod = loadImageMethod;
	}


	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param addImgRes
	 *            添加按钮的图片
	 * @param deleteImgRes
	 *            删除按钮的图片
	 * @param list
	 */
	public CropGridViewAdapter(Context context, int[] size, int max,
			int addImgRes, int deleteImgRes, List<String> list) {
		this.context = context;
		this.max = max;
		this.addImgRes = addImgRes;
		this.deleteImgRes = deleteImgRes;
		this.list = list;
		setSize(size);
	}

	@Override
	public int getCount() {
		// A null or empty list gives one cell, the add cell, and delete mode is switched off since
		// there is nothing to delete.
		if (list == null || list.size() == 0) {
			showAdd = true;
			deleteState = false;
			return 1;
		} else if (list.size() >= max) {
			showAdd = false;
			return max;
		} else {
			// Below max, delete mode hides the add cell: with max 9 and 3 paths this gives 4 cells
			// normally and 3 in delete mode.
			showAdd = !deleteState;
			return deleteState ? list.size() : list.size() + 1;
		}
	}

	@Override
	public String getItem(int position) {
		// Positions past the list, such as the add cell, give null.
		if(list != null&&position<list.size()){
			return list.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new cell is built on every call; convertView is not reused.
		final RelativeLayout rLayout = new RelativeLayout(context);
		System.out.println("高度："+width+"宽度："+height);
		rLayout.setLayoutParams(new AbsListView.LayoutParams(width, height));
		rLayout.setId(0);// 默认此项为0，添加选项为ID_ADD_ITEM

		final ImageView ivPic = new ImageView(context);// 添加图片项
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// 此处设置图片的位置和大小，要注意
		rl.bottomMargin = 5;
		rl.topMargin = 5;
		rl.leftMargin = 5;
		rl.rightMargin = 5;

		ivPic.setLayoutParams(rl);
		ivPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The picture's id lets the delete button align to its right edge.
		ivPic.setId(ID_IV_PIC);
		rLayout.addView(ivPic);

		// Delete mode is checked before the add cell, and in it getCount leaves out the add cell,
		// so every position maps to a path.
		if (deleteState) {// 删除状态
			if (loadImageMethod != null) {
				loadImageMethod.loadImage(ivPic, getItem(position));
			} else {
				ivPic.setImageBitmap(BitmapFactory.decodeFile(getItem(position)));
			}
			// =====删除按钮====
			ImageView ivDelete = new ImageView(context);
			RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lParams.addRule(RelativeLayout.ALIGN_RIGHT, ID_IV_PIC);
			ivDelete.setLayoutParams(lParams);
			ivDelete.setId(ID_IV_DELETE);
			ivDelete.setImageResource(deleteImgRes);
			ivDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onItemDeleteClickListener != null) {
						// Passes the whole cell and the position captured when the cell was built.
						onItemDeleteClickListener.onItemDeleteClick(rLayout,
								position);
					}

				}
			});
			rLayout.addView(ivDelete);
			
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.shake);
			ivPic.setAnimation(animation);
			// =======
		} else if (showAdd && position == getCount() - 1) {// 显示添加项
			// FIT_CENTER keeps the add icon from being cropped like the pictures.
			rLayout.setId(ID_ADD_ITEM);
			ivPic.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ivPic.setImageResource(addImgRes);

		} else {// 显示图片

			if (loadImageMethod != null) {
				loadImageMethod.loadImage(ivPic, getItem(position));
			} else {
				ivPic.setImageBitmap(BitmapFactory.decodeFile(getItem(position)));
			}
		}

		return rLayout;
	}

}
