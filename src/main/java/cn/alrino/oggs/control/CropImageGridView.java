/*
 * Shows a grid of picture cells plus an add cell, sizing each cell from the grid's own measured
 * width. XML attributes or setters fill the fields; the first pre-draw pass builds a
 * CropGridViewAdapter from them and the picture list, and later setters push changes straight into
 * that adapter. Clicks and long clicks are split into add-cell and picture-cell callbacks; without
 * a long-click listener a long press on a picture toggles delete mode, and without a delete
 * listener a delete removes that picture. onMeasure lets the grid grow to the height of all its
 * rows.
 */
package cn.alrino.oggs.control;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.CropGridViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片裁切控件(可根据自己的所需尺寸随意裁切) 注：手动字段轻易不要设置，会影响自动适应配置,除非你知道自己要干什么
 */
@SuppressLint("NewApi")
public class CropImageGridView extends GridView {

	private CropGridViewAdapter.LoadImageMethod loadImageMethod; // 图片加载方式(重写图片加载方式)
	private CropGridViewAdapter cropAdapter; // CropGirdViewAdapter
	private int mAddImageResource = 0; // 添加功能图片资源
	private int mDeleteImageResource = 0; // 删除功能图片资源
	private OnItemClickListener onItemClickListener; // Item单击监听
	private OnItemLongClickListener onItemLongClickListener; // Item长按监听
	private OnItemDeleteClickListener onItemDeleteClickListener; // 删除按钮单击监听
	private int mMax = 0; // 最大数量
	private int mWidthWeight = 0; // 手动配置图片宽度比例
	private int mHeightWeight = 0; // 手动配置图片高度比例
	private int mWidthSize = 0; // 手动配置图片宽度尺寸
	private int mHeightSize = 0; // 手动配置图片高度尺寸
	/**
	 * Guards initAdapter so that repeated setter calls before the first draw register only one
	 * pre-draw listener.
	 */
	private boolean isLoading = false; // 是否属于调用初始化适配器
	private List<String> listPics = new ArrayList<String>(); // 图片地址数据

	public CropImageGridView(Context context) {
		super(context);
		init();
	}

	public CropImageGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttrs(context, attrs);
		init();
	}

	public CropImageGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttrs(context, attrs);
		init();
	}

	/**
	 * 初始化XML配置
	 * 
	 * @param context
	 * @param attrs
	 */
	private void loadAttrs(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.CropImageGridView, 0, 0);
		try {
			// Attributes are read by index in the order of the CropImageGridView styleable;
			// missing ones fall back to the add_pic drawable, the platform delete icon, a max of 0
			// and no weight or size.
			mAddImageResource = ta.getResourceId(0,
					R.drawable.add_pic);
			mDeleteImageResource = ta.getResourceId(1,
					android.R.drawable.ic_delete);
			mMax = ta.getInteger(2, 0);
			String weight = ta
					.getString(3);
			setWeight(weight);
			String size = ta.getString(4);
			setSize(size);
		} finally {
			ta.recycle();
		}
	}

	/**
	 * 尺寸比例
	 * 
	 * @param weight
	 * @throws NumberFormatException
	 */
	private void setWeight(String weight) throws NumberFormatException {
		if (TextUtils.isEmpty(weight))
			return;

		// A value such as "3,4" sets width weight 3 and height weight 4; a value without a comma
		// is ignored, parts after the second are ignored, and non-numeric parts throw
		// NumberFormatException out of the constructor.
		if (weight.contains(",")) {
			String[] parts = weight.split(",");
			mWidthWeight = Integer.parseInt(parts[0]);
			mHeightWeight = Integer.parseInt(parts[1]);
		}
	}

	/**
	 * 尺寸
	 * 
	 * @param size
	 * @throws NumberFormatException
	 */
	private void setSize(String size) throws NumberFormatException {
		if (TextUtils.isEmpty(size))
			return;

		// Same format as the weight attribute, for example "300,200"; only the ratio of the two
		// numbers is used later in caculateImageSize.
		if (size.contains(",")) {
			String[] parts = size.split(",");
			mWidthSize = Integer.parseInt(parts[0]);
			mHeightSize = Integer.parseInt(parts[1]);
		}
	}

	/**
	 * 初始化
	 */
	private void init() {
		initAdapter();
		// Registered through super so the GridView itself dispatches to these wrappers, while the
		// public setOnItemClickListener below only stores the caller's split listener.
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				int vid = view.getId();

				if (onItemClickListener != null) {
					// A cell whose view id equals R.anim.class_popup_enter is treated as the add
					// cell; any other cell counts as a picture.
					if (vid == R.anim.class_popup_enter) {
						onItemClickListener.onAddItemClick(adapter, view,
								position, id);
					} else {
						onItemClickListener.onPicItemClick(adapter, view,
								position, id);
					}
				}
			}
		});
		super.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> adapter, View view,
					int position, long id) {
				int vid = view.getId();
				if (onItemLongClickListener != null) {

					if (vid == R.anim.class_popup_enter) {
						onItemLongClickListener.onAddItemLongClick(adapter,
								view, position, id);
					} else {
						onItemLongClickListener.onPicItemLongClick(adapter,
								view, position, id);
					}
				} else if (vid != R.anim.class_popup_enter) {
					// 没有实现长按方法时显示默认删除
					cropAdapter.setDeleteState(!cropAdapter.isDeleteState());
					// Notifying redraws every cell with the toggled delete state; a long press on
					// the add cell never toggles it.
					cropAdapter.notifyDataSetChanged();
				}
				// The long press is always reported as not consumed, whatever the listener
				// returns.
				return false;
			}
		});
	}

	/**
	 * 初始化适配器
	 */
	private void initAdapter() {
		// Adapter creation waits for the first pre-draw pass, when the grid has been measured,
		// because cell size is derived from getMeasuredWidth.
		if (!isLoading) {
			isLoading = true;
			getViewTreeObserver().addOnPreDrawListener(
					new ViewTreeObserver.OnPreDrawListener() {

						@Override
						public boolean onPreDraw() {
							isLoading = false;
							int[] size = caculateImageSize();
							cropAdapter = new CropGridViewAdapter(getContext(), size,
									mMax, mAddImageResource,
									mDeleteImageResource, listPics);
							cropAdapter.setLoadImageMethod(loadImageMethod);

							// Without a caller-supplied listener, tapping a cell's delete button
							// removes that picture through removeData.
							if (onItemDeleteClickListener == null) {
								onItemDeleteClickListener = new OnItemDeleteClickListener() {

									@Override
									public void onItemDeleteClick(View view,
											int position) {
										removeData(position);
									}
								};
							}
							cropAdapter
									.setOnItemDeleteClickListener(onItemDeleteClickListener);
							setAdapter(cropAdapter);
							// Returning false cancels this draw pass; the listener is removed
							// first so the next pass draws with the new adapter instead of
							// rebuilding it.
							getViewTreeObserver().removeOnPreDrawListener(this);
							return false;
						}
					});
		}
	}

	/**
	 * 计算调整图片尺寸
	 */
	private int[] caculateImageSize() {
		// Returns width and height in pixels for one cell; both stay 0 when the grid is not yet
		// measured or the column count is not positive.
		int[] size = new int[2];
		int width = getMeasuredWidth();
		int column = getNumColumnsCompat();

		if (width > 0 && column > 0) {
			ViewGroup.MarginLayoutParams lParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
			width -= lParams.leftMargin;
			width -= lParams.rightMargin;
			width -= getPaddingLeft();
			width -= getPaddingRight();
			// Each gap between columns takes 10 px. Example: measured width 1000, no margins,
			// padding 20 on each side and 4 columns give 1000 - 40 - 30 = 930, so width 232;
			// weight 4,3 then gives height 232 * 3 / 4 = 174.
			width -= (column - 1) * 10;
			size[0] = width / column;
			// Weight takes precedence over the manual size; both only set the height-to-width
			// ratio, and with neither the cells are square.
			if (mWidthWeight > 0 && mHeightWeight > 0) {
				size[1] = (int) ((float) size[0] * mHeightWeight / mWidthWeight);
			} else if (mWidthSize > 0 && mHeightSize > 0) {
				size[1] = (int) ((float) size[0] * mHeightSize / mWidthSize);
			} else {
				size[1] = size[0];
			}
		}
		return size;
	}

	/**
	 * 添加图片按钮功能资源修改(特殊)，会自动更新
	 * 
	 * @param addImageResource 资源id
	 */
	public void setAddImageResource(int addImageResource) {
		mAddImageResource = addImageResource;
		// Before the adapter exists the value is only stored and read when the pending pre-draw
		// builds the adapter; afterwards it is pushed into the adapter directly. The other setters
		// follow the same pattern.
		if (cropAdapter == null) {
			initAdapter();
		} else {
			cropAdapter.setAddImgRes(addImageResource);
			cropAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 添加图片按钮功能资源
	 * 
	 * @return 默认有
	 */
	public int getAddImageResource() {
		return mAddImageResource;
	}

	/**
	 * 删除图片按钮功能资源修改，会自动更新
	 * 
	 * @param deleteImageResource 资源id
	 */
	public void setDeleteImageResource(int deleteImageResource) {
		mDeleteImageResource = deleteImageResource;
		if (cropAdapter == null) {
			initAdapter();
		} else {
			cropAdapter.setDeleteImgRes(deleteImageResource);
			cropAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 删除图片按钮功能资源
	 * 
	 * @return 默认有
	 */
	public int getDeleteImageResource() {
		return mDeleteImageResource;
	}

	/**
	 * 最大数量修改，会自动更新
	 * 
	 * @param max 最大数量
	 */
	public void setMax(int max) {
		mMax = max;
		if (cropAdapter == null) {
			initAdapter();
		} else {
			cropAdapter.setMax(max);
			cropAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 获取最大数量
	 * 
	 * @return 数字
	 */
	public int getMax() {
		return mMax;
	}

	/**
	 * 图片尺寸Weight修改
	 */
	public void setImageWeight(int widthWeight, int heightWeight) {
		mWidthWeight = widthWeight;
		mHeightWeight = heightWeight;
		if (cropAdapter == null) {
			initAdapter();
		} else {
			// The size is recomputed from the current measured width, so the new ratio applies to
			// the existing adapter without rebuilding it.
			cropAdapter.setSize(caculateImageSize());
			cropAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 图片尺寸Weight获取
	 */
	public int getWidthWeight() {
		return mWidthWeight;
	}

	public int getHeightWeight() {
		return mHeightWeight;
	}

	/**
	 * 手动配置图片尺寸
	 */
	public void setImageSize(int width, int height) {
		mWidthSize = width;
		mHeightSize = height;
		if (cropAdapter == null) {
			initAdapter();
		} else {
			cropAdapter.setSize(caculateImageSize());
			cropAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 手动配置图尺寸获取
	 */
	public int getWidthSize() {
		return mWidthSize;
	}

	public int getHeightSize() {
		return mHeightSize;
	}

	/**
	 * 数据导入，会自动适配数据
	 * 
	 * @param listPics 数据
	 */
	public void setData(List<String> listPics) {
		// A null list is ignored; otherwise the contents are replaced in place, so listPics stays
		// the same instance that was handed to the adapter.
		if (listPics != null) {
			this.listPics.clear();
			this.listPics.addAll(listPics);
			if (cropAdapter == null) {
				initAdapter();
			} else {
				cropAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 数据增加，会自动适配数据
	 * 
	 * @param path 数据
	 */
	public void addData(String path) {
		if (!TextUtils.isEmpty(path)) {
			listPics.add(path);
			if (cropAdapter == null) {
				initAdapter();
			} else {
				cropAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 删除指选数据，会自动适配数据
	 * 
	 * @param index
	 */
	public void removeData(int index) {
		// An index at or past the end of the list is ignored, and with no adapter yet only the
		// list changes.
		if (listPics != null && listPics.size() > index) {
			this.listPics.remove(index);
			if (cropAdapter != null) {
				cropAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 单击监听，添加时监听onAddItemClick、非添加时监听onPicItemClick
	 * 
	 * @param onItemClickListener 接口
	 */
	public void setOnItemClickListener(
			OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * 长按监听，添加时监听onAddItemLongClick、非添加时监听onPicItemLongClick 不重写则默认自动添加删除功能(添加按钮不会删除)
	 * 
	 * @param onItemLongClickListener 接口
	 */
	public void setOnItemLongClickListener(
			OnItemLongClickListener onItemLongClickListener) {
		this.onItemLongClickListener = onItemLongClickListener;
	}

	/**
	 * 删除监听
	 * 
	 * @param onItemDeleteClickListener 接口
	 */
	public void setOnItemDeleteClickListener(
			OnItemDeleteClickListener onItemDeleteClickListener) {
		this.onItemDeleteClickListener = onItemDeleteClickListener;
		if (cropAdapter == null) {
			initAdapter();
		} else {
			cropAdapter.setOnItemDeleteClickListener(onItemDeleteClickListener);
		}
	}

	/**
	 * 重写自定义图片加载方式
	 * 
	 * @param loadImageMethod
	 */
	public void setLoadImageMethod(CropGridViewAdapter.LoadImageMethod loadImageMethod) {
		this.loadImageMethod = loadImageMethod;
		if (cropAdapter == null) {
			initAdapter();
		} else {
			cropAdapter.setLoadImageMethod(loadImageMethod);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measuring with AT_MOST and a huge height, shifted right by 2 because the top two bits
		// hold the spec mode, makes the grid as tall as all its rows, so it can sit inside a
		// scrolling parent without scrolling itself.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		/** 重新计算大小*/
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	/**
	 * 获取列数（兼容低版本）
	 * 
	 * @return
	 */
	private int getNumColumnsCompat() {
		int columns = 0;
		// On API 11 and up the grid reports its column count; on older versions it is estimated
		// from the first child's width, for example a 600 px grid with 150 px children gives 4,
		// and -1 comes back when there are no children, which makes caculateImageSize return
		// zeros.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			columns = getNumColumnsCompat11();
		} else {
			int children = getChildCount();
			if (children > 0) {
				int width = getChildAt(0).getMeasuredWidth();
				if (width > 0) {
					columns = getWidth() / width;
				}
			}
			if (columns <= 0)
				columns = -1;
		}
		return columns;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private int getNumColumnsCompat11() {
		return getNumColumns();
	}

	/**
	 * Item单击监听
	 */
	public interface OnItemClickListener {
		/**
		 * onAddItemClick fires for the add cell and onPicItemClick for picture cells, both with
		 * the arguments GridView passes.
		 */
		void onAddItemClick(AdapterView<?> adapter, View view, int position,
				long id);

		void onPicItemClick(AdapterView<?> adapter, View view, int position,
				long id);
	}

	/**
	 * Item长按监听
	 */
	public interface OnItemLongClickListener {
		/**
		 * The boolean returned by either method is ignored by the wrapper in init.
		 */
		boolean onAddItemLongClick(AdapterView<?> adapter, View view,
				int position, long id);

		boolean onPicItemLongClick(AdapterView<?> adapter, View view,
				int position, long id);
	}

	/**
	 * Delete单击监听
	 */
	public interface OnItemDeleteClickListener {
		/**
		 * Setting one replaces the default that removes the picture at position.
		 */
		void onItemDeleteClick(View view, int position);
	}
}
