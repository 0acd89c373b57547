/*
 * Shows one organization's home page: its name, intro and round icon, plus two swipeable tabs
 * listing its courses and its teachers. onCreate sets up the views and the tab underline, then
 * requests the organization's data using the "orgId" intent extra. onDataLoaded parses the
 * returned JSON and hands the two lists to setupPages, which builds the pager. Tab clicks and
 * swipes go through the pager to PageChangeListener, which slides the underline and recolors the
 * tabs. onScroll moves the tab strip into a fixed header once the page scrolls past the title
 * area, and back again.
 */
package cn.alrino.oggs.activity;

import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.FamousTeacherModel;
import cn.alrino.oggs.bean.MoreSubjectModel;
import cn.alrino.oggs.constant.ApiConstants;
import cn.alrino.oggs.control.MoreTextView;
import cn.alrino.oggs.control.MyTopFolatScrollView;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.fragment.Org_Class_Fragment;
import cn.alrino.oggs.fragment.Org_Teacher_Fragment;
import cn.alrino.oggs.net.callback.ResultCallback;
import cn.alrino.oggs.net.request.HttpRequest2;
import cn.alrino.oggs.net.task.RequestExecutor;
import cn.alrino.oggs.parser.OrgInfoParser;
import cn.alrino.oggs.storage.PreferenceHelper;
import cn.alrino.oggs.util.ActivityHelper;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 机构主页
 */
public class OrgActivity extends BaseActivity implements MyTopFolatScrollView.OnScrollListener, ResultCallback {

	@ViewInject(R.id.top_control)
	private TopControl topControl;
	
	@ViewInject(R.id.org_default_school_icon)
	private ImageView schoolIcon;
	@ViewInject(R.id.org_school_name)
	private TextView schoolName;
	@ViewInject(R.id.more_tv)
	private MoreTextView moreText;
	

	/**
	 * Top edge of titleInfoLayout in its parent; onScroll compares the scroll offset against it
	 * and re-reads it on every call.
	 */
	private int headerTop ;

		
	
	
	private MyTopFolatScrollView scrollView ;
	/**
	 * Stays GONE until onScroll moves the tab strip into it, then becomes VISIBLE.
	 */
	private LinearLayout headerLayout ; // 头部的title和tab的新的布局
	
	
	private LinearLayout headerRLayout ;
	private LinearLayout titleInfoLayout ; // title 的info布局
	private LinearLayout subbtInfoLayout ; // title tab布局
	
	private Display display ;
	/**
	 * Half the display width, so each of the two tabs takes one half.
	 */
	private int tabWidth ;
	
	private ImageView bottomLine ;
	private TextView courseTab ;
	private TextView teacherTab ;
	
	/**
	 * Set in initViews; PageChangeListener and onScroll add twice this value to every underline
	 * position.
	 */
	private int tabOffset = 0; // 动画图片偏移量
	/**
	 * Written only by onPageSelected; onScroll reads it to decide whether to pin the underline
	 * under the second tab.
	 */
	private int currentPage = 0; // 页卡编号
	public static ViewPager pager  ; 
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private String orgId ;  // 机构ID
	private Org_Class_Fragment classFragment;
	private Org_Teacher_Fragment teacherFragment;
	
	Matrix matrix = new Matrix() ;
	
	
	/**
	 * 初始化视图和页卡下划线
	 */
	private void initViews(){
		scrollView = (MyTopFolatScrollView)findViewById(R.id.myScrollView) ;
		pager = (ViewPager)findViewById(R.id.vPager) ;
		scrollView.setOnScrollListener(this); 
		courseTab = (TextView)findViewById(R.id.tab_kc);
		teacherTab = (TextView)findViewById(R.id.tab_js) ;
		headerLayout = (LinearLayout)findViewById(R.id.header_linearlayout);
		headerRLayout = (LinearLayout)findViewById(R.id.header_rlayout) ;
		subbtInfoLayout = (LinearLayout)findViewById(R.id.subbt_info_layout);
		titleInfoLayout = (LinearLayout)findViewById(R.id.title_info_layout);
		courseTab.setOnClickListener(new TabClickListener(0));
		teacherTab.setOnClickListener(new TabClickListener(1));
		
		// 获取屏幕参数
		display = getWindowManager().getDefaultDisplay() ;
		// For a 1080-pixel-wide display this gives 540.
		tabWidth = display.getWidth()/2 ;
		bottomLine = (ImageView)findViewById(R.id.iv_bottom_line) ;
		
		// The underline is one tab wide and 8 pixels tall.
		bottomLine.setLayoutParams(new LinearLayout.LayoutParams(tabWidth, 8));
		
		
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int tab_screen_width = dm.widthPixels ;
        // Half the screen minus the tab width, halved. When both reads report the same width, e.g.
        // 1080, this is (540 - 540) / 2 = 0.
        this.tabOffset = (tab_screen_width/2-tabWidth)/2 ;
		
		Matrix matrix = new Matrix() ;
		// Shifts the underline image right by tabOffset so it starts under the first tab.
		matrix.postTranslate(this.tabOffset, 0) ;
		
		bottomLine.setImageMatrix(matrix);
		
	}
	
	/**
	 * Each tab holds its page index; clicking it asks the pager for that page, and the pager's
	 * page-change callback then does the underline and color work.
	 */
	class TabClickListener implements View.OnClickListener{
		int position = 0 ;
		TabClickListener( int position ){
			this.position=position ;
		}
		@Override
		public void onClick(View v) {
			pager.setCurrentItem(position);
		}
		
	}
	
	/**
	 * Needs initViews to have set pager first. It also sets classFragment and teacherFragment,
	 * which applyTabSelection uses later. Fragments are appended to the shared list, which is
	 * never cleared.
	 */
	private void setupPages( List<MoreSubjectModel> courses , List<FamousTeacherModel> masters ){
			
			classFragment = new Org_Class_Fragment() ;
			teacherFragment = new Org_Teacher_Fragment() ;
			
			classFragment.setSubjects(courses) ;
			teacherFragment.setTeachers(masters) ;
			
			fragments.add(classFragment);
			fragments.add(teacherFragment) ;
			
			
			pager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(),fragments)) ;
			pager.setCurrentItem(0) ;
			// A limit of 2 keeps both pages alive while either one is shown.
			pager.setOffscreenPageLimit(2) ;
			pager.setOnPageChangeListener(new PageChangeListener()) ;
			classFragment.resizeListViewHeight() ;
	}
	
	
	/**
	 * Serves fragments from the given list by position; with the one-argument constructor the list
	 * stays null and getCount returns 0.
	 */
	class FragmentTabAdapter extends FragmentPagerAdapter {

		private List<Fragment> fragments; 

		public FragmentTabAdapter(FragmentManager fm) {
			super(fm);
		}

		public FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		public int getCount() {
			return fragments == null ? 0 : fragments.size();
		}

		public Fragment getItem(int position) {
			return fragments.get(position);
		}
		
	}
	
	class PageChangeListener implements ViewPager.OnPageChangeListener{

		
		/**
		 * Distance in pixels between the two underline positions. It is computed once, when
		 * setupPages creates the listener, from tabOffset and tabWidth set in initViews. With
		 * offset 0 and tab width 540 this is 540.
		 */
		int one = tabOffset * 2 + tabWidth ;  
		int two = tabOffset * 2 ;  
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		
		/**
		 * Position 0 colors the course tab green and the teacher tab grey, and the reverse for
		 * position 1. Each case then calls its own fragment's height adjustment; other positions
		 * change nothing.
		 */
		public void applyTabSelection( int position ){
			switch ( position ) {  
            case 0:  
            	courseTab.setTextColor(Color.parseColor("#2dcc70")) ;
            	teacherTab.setTextColor(Color.parseColor("#333333")) ;
                classFragment.resizeListViewHeight();
                
                break;  
            case 1:  
            	
            	courseTab.setTextColor(Color.parseColor("#333333")) ;
            	teacherTab.setTextColor(Color.parseColor("#2dcc70")) ;
                teacherFragment.fitListHeight() ;
                break;  
            default:  
                break;  
            }  
		}

		@Override
		public void onPageSelected(int arg0) {
			System.out.println("nonono:"+one*currentPage+"---->"+one*arg0);
			// Slides from the old page's position to the new one. For example, going from page 0
			// to 1 with one = 540 moves the underline from x 0 to x 540.
			Animation animation = new TranslateAnimation(one*currentPage,one*arg0,0,0) ;
			// Must be updated after the animation is built, because the start point uses the
			// previous page.
			currentPage = arg0 ;
			animation.setFillAfter(true) ;  // 动画播完之后停留在结束位置
			animation.setDuration(500) ;
			bottomLine.startAnimation(animation) ;
			
			applyTabSelection(currentPage) ;
			
		}
		
	}

	/**
	 * 请求机构信息
	 */
	private void requestOrgInfo(){
		// The token comes from stored preferences and orgId from the launching intent. Results
		// come back through this activity's ResultCallback methods.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", PreferenceHelper.getString("token"));
		params.addQueryStringParameter("orgId", orgId);

		HttpRequest2 request = new HttpRequest2();
		request.setUrl(ApiConstants.ORG_INFO_URL);
		request.setParams(params);
		request.setParser(new OrgInfoParser());
		request.setCallback(this);
		new RequestExecutor(request).execute();
	}
	
	@Override
	public void onPageChanged(int page) {
		
	}

	@Override
	public void onDataLoaded(Object result) {
		// A null result is ignored. Any cast or JSON error is caught and printed, so the header
		// fields set before the error stay, and the tabs are never built.
		if(result != null)
			try {
				String resultJson = (String) result;
				JSONObject jo = new JSONObject(resultJson);
				schoolName.setText(jo.optString("name"));
				moreText.setText(jo.optString("intro"));
				
				String headUrl = jo.optString("headUrl");
				
				// The same drawable is shown while loading, for an empty URL and on failure. The
				// 360 corner radius rounds the bitmap, and the image is cached in memory and on
				// disk.
				ImageLoader.getInstance().displayImage(headUrl, schoolIcon,
						new DisplayImageOptions.Builder()
								.showImageOnLoading(R.drawable.best_teacher_148_icon)
								.showImageForEmptyUri(
										R.drawable.best_teacher_148_icon)
								.showImageOnFail(
										R.drawable.best_teacher_148_icon)
								.displayer(new RoundedBitmapDisplayer(360))
								.cacheInMemory(true).cacheOnDisk(true)
								.considerExifParams(true).build());
				
				
				
				List<MoreSubjectModel> subjects = new ArrayList<MoreSubjectModel>();
				// A missing or non-array "courses" is treated as an empty list.
				JSONArray ja = jo.optJSONArray("courses");
				if (ja == null) ja = new JSONArray();
				for (int i = 0; i < ja.length(); i++) {
					MoreSubjectModel subjectModel = new MoreSubjectModel();
					// A non-object element gives null here and is skipped.
					JSONObject o = ja.optJSONObject(i);
					if (o == null) continue;
					subjectModel.setPid(o.optString("pid"));
					subjectModel.setLogo(o.optString("logo"));
					subjectModel.setName(o.optString("name"));
					subjectModel.setAdTitle(o.optString("adTitle"));
					subjectModel.setMasters(o.optString("masters"));
					// Missing number fields give NaN for price and 0 for the ints.
					subjectModel.setPrice(o.optDouble("price"));
					subjectModel.setTryLearn(o.optInt("tryLearn"));
					subjectModel.setLessonCount(o.optInt("lessonCount"));
					subjectModel.setJoinCount(o.optInt("joinCount"));
					subjects.add(subjectModel);
				}
				
				
				// Teachers are read like courses: a missing "masters" array gives an empty list,
				// and non-object elements are skipped.
				List<FamousTeacherModel> fatherModels = new ArrayList<FamousTeacherModel>();
				JSONArray ta = jo.optJSONArray("masters");
				if (ta == null) ta = new JSONArray();
				for (int i = 0; i < ta.length(); i++) {
					FamousTeacherModel fatherModel = new FamousTeacherModel();
					JSONObject o = ta.optJSONObject(i);
					if (o == null) continue;
					fatherModel.setPid(o.optString("pid"));
					fatherModel.setIntro(o.optString("intro")) ;
					fatherModel.setName(o.optString("name"));
					fatherModel.setHeadUrl(o.optString("headUrl"));
					fatherModels.add(fatherModel);
				}
				
				
				setupPages(subjects, fatherModels) ;
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		
	}

	
	/**
	 * MyTopFolatScrollView 的滚动事件处理
	 */
	@Override
	public void onScroll(int top) {
		
		headerTop = titleInfoLayout.getTop() ;
		
		
		// Once the scroll offset reaches the title area's top, the tab strip is moved into the
		// fixed header so it stays on screen. The parent checks mean the views are only moved when
		// the threshold is crossed, not on every scroll event.
		if( top >= headerTop  ){
			
			if( subbtInfoLayout.getParent() != headerLayout ){
				titleInfoLayout.removeView(subbtInfoLayout) ;
				headerLayout.addView(subbtInfoLayout) ;
				headerLayout.setVisibility(View.VISIBLE) ;
			}
			
		} else{
			
			
			// Below the threshold, the strip goes back under the title info and the header is
			// hidden again.
			if( subbtInfoLayout.getParent() != titleInfoLayout ){
				headerLayout.removeView(subbtInfoLayout) ;
				titleInfoLayout.addView(subbtInfoLayout) ;
				headerLayout.setVisibility(View.GONE) ;
			}
			
			
		}
		
		// While page 1 is selected, a zero-length animation whose start and end are equal is
		// replayed on each scroll. This holds the underline at the second tab (540 in the
		// 1080-pixel example).
		if(currentPage==1){
			Animation animation = new TranslateAnimation( tabOffset*2+tabWidth*currentPage,tabOffset*2+tabWidth*1,0,0) ;
			animation.setFillAfter(true) ;  // 动画播完之后停留在结束位置
			animation.setDuration(0) ;
		
			bottomLine.startAnimation(animation) ;
		}
	}

	@Override
	public void onLoadError(String error) {
		showToast(error, R.drawable.error_icon);
		// Besides the toast, the loading dialog is closed only if it exists and is showing.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onLoadStart() {
		showLoading();
	}

	@Override
	public void onWarning(String warning) {
		
	}

	@Override
	public void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onTokenExpired() {
		handleTokenExpired();
	}

	@Override
	public void onNetworkError() {
		ActivityHelper.showNetworkError(this);
	}

	/**
	 * Views are injected before topControl is used. orgId is read and initViews runs before the
	 * request, so pager exists when onDataLoaded calls setupPages.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_org);
		ViewUtils.inject(this);
		title = "机构主页";
		topControl.setTitleText(title);
		orgId = getIntent().getStringExtra("orgId");
		initViews(); // 初始化Views 的视图
		requestOrgInfo();
	}

	/**
	 * Records headerTop once the window has focus and layout has placed titleInfoLayout.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus){
			headerTop = titleInfoLayout.getTop() ;
			System.out.println("onWindowFocusChanged="+headerTop) ;
		}
	}
	
	
}
