/*
 * Supplies ViewPager pages for a list of image URLs, one page per URL and none for a null list.
 * instantiateItem inflates the page layout, loads the URL into its PhotoView, adds the page to the
 * container and returns the page view itself as the page key. That is why isViewFromObject
 * compares by identity and destroyItem removes that same view.
 */
package cn.alrino.oggs.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.alrino.oggs.R;
import cn.alrino.oggs.control.PhotoView;
import cn.alrino.oggs.util.ImageUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PhotoViewPagerAdapter extends PagerAdapter {

	private List<String> photoUrl;
	private LayoutInflater inflater;

	public PhotoViewPagerAdapter(Context context, List<String> photoUrl) {
		this.photoUrl = photoUrl;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return photoUrl == null ? 0 : photoUrl.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		
		View root = inflater.inflate(R.layout.item_photo_browse, null);
		PhotoView photoView = (PhotoView) root.findViewById(R.id.iv_photoview);
		ImageLoader.getInstance().displayImage(photoUrl.get(position),
				photoView);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).build();
		// The same URL is requested again through ImageUtils.mImageLoader, with memory and disk
		// caching enabled.
		ImageUtils.mImageLoader.displayImage(photoUrl.get(position), photoView,
				options);
		container.addView(root, ViewPager.LayoutParams.MATCH_PARENT,
				ViewPager.LayoutParams.MATCH_PARENT);
		return root;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
