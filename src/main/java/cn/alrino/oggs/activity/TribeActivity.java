/*
 * Hosts a two-page pager with comment and praise fragments, two tab labels, and an underline image
 * that slides under the selected tab. onCreate injects views, sizes the underline, attaches the
 * adapter and page listener, and adds tab click handlers. It then picks the starting page from a
 * MessageModel passed in the intent under "data". A static flag records whether the screen is in
 * the foreground.
 */
package cn.alrino.oggs.activity;

import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.MessageModel;
import cn.alrino.oggs.control.LazyViewPager;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.fragment.CommentViewPagerFragment;
import cn.alrino.oggs.fragment.PraiseViewPagerFragment;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * @Description:群落
 * @File：TribeActivity.java
 */
public class TribeActivity extends BaseActivity {
	/**
	 * Static, so other code can check it without a reference to this activity; true between
	 * onResume and onPause.
	 */
	public static boolean isForeground = false;

	@ViewInject(R.id.top_control)
	private TopControl topControl;
	@ViewInject(R.id.vPager)
	private LazyViewPager vPager;
	@ViewInject(R.id.tv_comment)
	private TextView tv_comment;
	@ViewInject(R.id.tv_sys_praise)
	private TextView tv_sys_praise;
	@ViewInject(R.id.iv_bottom_line)
	private ImageView lineimageView;
	private TabPageIndicatorAdapter fragmentPagerAdapter;
	/**
	 * offset is the underline's start in pixels, and currIndex is the page the underline last
	 * animated to. currentPage is the page chosen by a tab click or the incoming message.
	 */
	private int offset = 0;
	private int currIndex = 0;
    private int bmpW = 0;
	private int currentPage = 0;
	// 标记是否是推送消息跳转过来的
	private MessageModel info = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tribe);
		// Must run before the init methods, because they use the ViewInject fields.
		ViewUtils.inject(this);
		initActivityDate();
		InitImageView();
		addView();
		setClickListener();
		initDate();
	}
	
	
	private void initDate() {
		try
		{
			// Any failure reading the extra is ignored and leaves info null, which falls back to
			// page 0.
			info = (MessageModel) getIntent().getSerializableExtra("data");
		}
		catch(Exception e){}
		if (info == null)
		{
			vPager.setCurrentItem(0);
		}
		else
		{
			int type = info.getType();
			// Message type chooses the start page: 7, 10 or 11 give page 0; 8 or 12 give page 1; 6
			// gives page 2. Other types leave the current item as it is.
			if (7 == type || 10 == type || 11 == type)
			{
				currentPage = 0;
				vPager.setCurrentItem(currentPage);
				setTextColor(currentPage);
			}
			else if (8 == type || 12 == type)
			{
				currentPage = 1;
				vPager.setCurrentItem(currentPage);
			}
			else if (6 == type)
			{
				currentPage = 2;
				vPager.setCurrentItem(currentPage);
			}
		}
	}




	private void initActivityDate(){
		topControl.setTitleText(getString(R.string.tribal_name));
		topControl.setIvBackVisibility(View.VISIBLE);
		mPageName = getString(R.string.tribal_name);
	}
	/*
	 * 初始化动画
	 */
	private void InitImageView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// The underline is half the screen wide and 4 pixels tall, one tab's width. With a
		// 1080-pixel screen bmpW is 540, and offset works out to (540 - 540) / 2 = 0.
		bmpW = screenW / 2;
		lineimageView.setLayoutParams(new LinearLayout.LayoutParams(bmpW, 4));
		offset = ((screenW / 2) - screenW / 2) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		lineimageView.setImageMatrix(matrix);
	}
	
	private void setClickListener() {
		tv_comment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				currentPage = 0;
				vPager.setCurrentItem(currentPage);
				// The click sets the page and colors at once; onPageSelected also recolors when
				// the pager reports the page change.
				setTextColor(0);	
			}
		});
		tv_sys_praise.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				currentPage = 1;
				vPager.setCurrentItem(currentPage);
				setTextColor(1);
			}
		});
	}


	/**
	 * The selected tab gets the green color and the other the gray; positions other than 0 and 1
	 * change nothing.
	 */
	private void setTextColor(int position) {
		if (position == 0) {
			tv_comment.setTextColor(Color.parseColor("#3dd17a"));
			tv_sys_praise.setTextColor(Color.parseColor("#7f8284"));
		} else  if (1 == position) {
			tv_comment.setTextColor(Color.parseColor("#7f8284"));
			tv_sys_praise.setTextColor(Color.parseColor("#3dd17a"));
		}
	}
	
	
	private void addView() {
		if (fragmentPagerAdapter == null) {
			fragmentPagerAdapter = new TabPageIndicatorAdapter(
					getSupportFragmentManager());
		}
		vPager.setAdapter(fragmentPagerAdapter);
		vPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	


	
	  // 将两个Fragment加入集合
	class TabPageIndicatorAdapter extends FragmentPagerAdapter {
		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment = new CommentViewPagerFragment();
				break;
			case 1:
				fragment = new PraiseViewPagerFragment();
				break;
			}
			// Every fragment gets type 1. data is put as true only while info is non-null, and
			// info is then cleared, so only the first fragment built after a message arrives sees
			// the flag.
			Bundle args = new Bundle();
			if (info != null)
			{
				args.putBoolean("data", true);
			}
			args.putInt("type", 1);
			info = null;
			fragment.setArguments(args);
			return fragment;

		}
		
		@Override
		public int getCount() {
			return 2;
		}

	}
	
	
	
	
	private class MyOnPageChangeListener implements
			LazyViewPager.OnPageChangeListener {
		/**
		 * Computed once when the listener is built in addView, after InitImageView has set offset
		 * and bmpW. With offset 0 and bmpW 540, one is 540, so going from page 0 to 1 slides the
		 * line from x 0 to 540.
		 */
		int one = offset * 3 + bmpW;
		int two = offset * 3;

		public void onPageSelected(int position) {

			Animation animation = new TranslateAnimation(one * currIndex, one
					* position, 0, 0);

			// Updated only after the animation is built, because the start x uses the old page.
			currIndex = position;
			// Keeps the line at its end position, since the animation does not move the view
			// itself.
			animation.setFillAfter(true);
			animation.setDuration(500);
			lineimageView.startAnimation(animation);
			setTextColor(position);
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageScrollStateChanged(int arg0) {
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		isForeground = true;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		isForeground =false;
	}

}
