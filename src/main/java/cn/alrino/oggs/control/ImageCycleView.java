/*
 * Banner that pages through a list of image URLs, advancing one page every CYCLE_DELAY ms and
 * wrapping to the first after the last, with a row of dots at the bottom. setImageResources()
 * rebuilds the dots and the adapter, then starts the cycle. Image loading and clicks go to the
 * listener, which must be set through that method before pages are created. The cycle runs on a
 * Handler: startImageCycle() reposts the task, pushImageCycle() removes it, and the task reposts
 * itself only while there are at least two images.
 */
package cn.alrino.oggs.control;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.alrino.oggs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：每 3 秒翻到下一张，底部的圆点指示当前一张
 */
public class ImageCycleView extends FrameLayout {

	private static final long CYCLE_DELAY = 3000;

	/**
	 * 图片的加载和点击交给使用者
	 */
	public interface ImageCycleViewListener {
		void displayImage(String imageURL, ImageView imageView);

		void onImageClick(int position, View imageView);
	}

	private final ViewPager pager;
	private final LinearLayout indicators;
	/**
	 * Bound to the thread that constructs the view; cycleTask runs on that thread.
	 */
	private final Handler handler = new Handler();
	private List<String> imageUrls = new ArrayList<String>();
	private ImageCycleViewListener listener;

	private final Runnable cycleTask = new Runnable() {
		@Override
		public void run() {
			if (imageUrls.size() > 1) {
				// Wraps with modulo: with 4 images, page 3 goes to page 0.
				pager.setCurrentItem((pager.getCurrentItem() + 1) % imageUrls.size());
				// Reposts itself. With one image or none the chain stops, and it must be restarted
				// with startImageCycle().
				handler.postDelayed(this, CYCLE_DELAY);
			}
		}
	};

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicators = new LinearLayout(context);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
		addView(indicators, lp);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps the dots in step with both automatic and swiped page changes.
				selectIndicator(position);
			}
		});
	}

	/**
	 * 设置要轮播的图片并开始轮播
	 */
	public void setImageResources(ArrayList<String> imageUrlList, ImageCycleViewListener imageCycleViewListener) {
		// Keeps the caller's list itself; the adapter and the cycle task read it directly.
		imageUrls = imageUrlList;
		listener = imageCycleViewListener;
		indicators.removeAllViews();
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < imageUrls.size(); i++) {
			ImageView dot = new ImageView(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			// Dots are 8 dp with half that on each side, so dot centres are 16 dp apart.
			lp.leftMargin = lp.rightMargin = size / 2;
			indicators.addView(dot, lp);
		}
		pager.setAdapter(new CyclePagerAdapter());
		// Marks the first dot directly rather than waiting for a page-change callback.
		selectIndicator(0);
		startImageCycle();
	}

	public void startImageCycle() {
		// Removing the task first stops a second posted copy from doubling the paging rate.
		handler.removeCallbacks(cycleTask);
		handler.postDelayed(cycleTask, CYCLE_DELAY);
	}

	/**
	 * 暂停轮播
	 */
	public void pushImageCycle() {
		handler.removeCallbacks(cycleTask);
	}

	private void selectIndicator(int position) {
		// Swaps each dot's drawable; a position outside the dot range leaves every dot unfocused.
		for (int i = 0; i < indicators.getChildCount(); i++) {
			((ImageView) indicators.getChildAt(i)).setImageResource(
					i == position ? R.drawable.banner_dot_focus : R.drawable.banner_dot);
		}
	}

	private class CyclePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			final ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// position is captured per page, so a click reports the index the page was created
			// for.
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onImageClick(position, v);
				}
			});
			container.addView(imageView);
			// The view is added to the container before loading, so the listener receives an
			// attached view.
			listener.displayImage(imageUrls.get(position), imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
