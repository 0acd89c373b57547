/*
 * Shows three tabs (comments, praise, mentions) in a LazyViewPager, with a sliding underline and
 * colored tab labels marking the current tab. onCreate injects the views, sets the top bar, sizes
 * the underline, attaches the fragment adapter and page listener, wires the label clicks, and
 * finally picks the starting tab from a serialized MessageModel passed under the intent key
 * "data". Tab clicks, page changes and the start-up choice all go through vPager.setCurrentItem
 * and setTextColor, using 0, 1 and 2 as tab indices. The static isForeground flag is true only
 * between onResume and onPause.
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
import cn.alrino.oggs.fragment.MentionedViewFragment;
import cn.alrino.oggs.fragment.PraiseViewPagerFragment;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 描述：家校消息页面
 */
public class HomeSchoolMessageActivity extends BaseActivity {
    /**
     * Static, so other classes can check it without holding this instance; onResume sets it and
     * onPause clears it.
     */
    public static boolean isForeground = false;
    @ViewInject(R.id.tv_comment)
    private TextView tv_comment;
    @ViewInject(R.id.tv_sys_praise)
    private TextView tv_sys_praise;
    @ViewInject(R.id.tv_mentioned)
    private TextView tv_mentioned;

    @ViewInject(R.id.iv_bottom_line)
    private ImageView lineimageView;
    @ViewInject(R.id.top_control)
    private TopControl topControl;

    private TabPageIndicatorAdapter fragmentPagerAdapter;

    @ViewInject(R.id.vPager)
    private LazyViewPager vPager;

    /**
     * Horizontal start of the underline; InitImageView always computes 0.
     */
    private int offset = 0;

    /**
     * Tab the underline currently sits under; onPageSelected uses it as the start of the slide
     * animation.
     */
    private int currIndex = 0;
    /**
     * Underline width in pixels, one third of the screen width.
     */
    private int bmpW = 0;

    private int currentPage = 0;       //表示第几个选项卡，0表示第一个..
    /**
     * Message that opened the page. It stays non-null only until the pager builds its first
     * fragment after it is read.
     */
    private MessageModel info = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_school_message);
        ViewUtils.inject(this);
       
        
        // InitImageView must run before addView: the page listener created there reads offset and
        // bmpW in its field initializers, so it needs both values already set.
        initActivityDate();
        InitImageView();
        addView();
        setClickListener();
        initDate();
    }


    /**
     * Any exception while reading the extra is swallowed, which leaves info null and opens the
     * first tab with the comment label highlighted.
     */
    private void initDate() {
        try {
            info = (MessageModel)getIntent().getSerializableExtra("data");
        } catch (Exception e) {
        }
        if(null == info) {
            setTextColor(0);
            vPager.setCurrentItem(0);
        }else {
            // Types 7, 10 and 11 open the comment tab, 8 and 12 the praise tab, and 6 the mentions
            // tab. Any other type leaves the pager and label colors as they are.
            int type = info.getType();
            //处理评论
            if(7 == type || 10 == type || 11 == type) {
            	currentPage = 0;
                vPager.setCurrentItem(currentPage);
                setTextColor(currentPage);
            }
            //处理点赞
            else if(8 == type || 12 == type) {
            	// Unlike the comment branch, this branch and the mentions branch do not call
            	// setTextColor here.
            	currentPage = 1;
                vPager.setCurrentItem(currentPage);
            }
            //处理@我的
            else if(6 == type) {
            	currentPage = 2;
                vPager.setCurrentItem(currentPage);
            }
        }
    }

    /**
     * 初始化TopControl 显示的标题和名称
     */
    private void initActivityDate() {
        topControl.setTitleText(getString(R.string.homeschool_toptitle));
        topControl.setIvBackVisibility(View.VISIBLE);
        mPageName = getString(R.string.homeschool_toptitle);
    }

    /**
     * 初始化动画
     */
    private void InitImageView() {
        // Reads the display width in pixels from the default display's metrics.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度

        // Example: on a 1080-pixel-wide screen, bmpW is 360, so the underline is 360 by 4 pixels.
        bmpW = screenW / 3;// 需求的图标宽度

        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(bmpW, 4);
        lineimageView.setLayoutParams(para);

        // Both operands are the same value, so offset is always 0 and the matrix translation
        // leaves the underline at the left edge.
        offset = (screenW / 3 - screenW / 3) / 3;// 计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);// 将动画图片滑动到初始位置
        lineimageView.setImageMatrix(matrix);
    }

    /**
     * 添加监听事件
     */
    private void setClickListener() {
        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	currentPage = 0;
                vPager.setCurrentItem(currentPage);
                setTextColor(0);
            }
        });
        tv_sys_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	currentPage = 1;
                vPager.setCurrentItem(currentPage);
                setTextColor(1);
            }
        });
        tv_mentioned.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	currentPage = 2;
                vPager.setCurrentItem(currentPage);
                setTextColor(2);
            }
        });
    }

    /**
     * Slides the underline and recolors the labels when the selected page changes; the scroll and
     * state callbacks do nothing.
     */
    private class MyOnPageChangeListener implements	LazyViewPager.OnPageChangeListener {
        /**
         * Because offset is 0, one equals bmpW, the distance between neighboring tab positions.
         */
        int one = offset * 3 + bmpW;// 页卡1 -> 页卡2 偏移量
        int two = offset * 3;// 页卡1 -> 页卡3 偏移量

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Moves from the current tab's x position to the new one. Example: going from tab 0 to
            // tab 2 on a 1080-pixel screen moves from 0 to 720 pixels.
            Animation animation = new TranslateAnimation(one *currIndex, one * arg0, 0, 0);
            // currIndex is updated only after the animation's start point has been built from it,
            // so the next slide starts where this one ends.
            currIndex = arg0;
            // Without fill-after, the underline would snap back to its original position when the
            // 500 ms animation finished.
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(500);
            lineimageView.startAnimation(animation);
            setTextColor(arg0);
        }
    }

    /**
     * Highlights the label at position in one color and greys the other two; a position outside 0
     * to 2 changes nothing.
     */
    private void setTextColor(int position) {
        if(position == 0) {
            tv_comment.setTextColor(Color.parseColor("#3dd17a"));
            tv_sys_praise.setTextColor(Color.parseColor("#7f8284"));
            tv_mentioned.setTextColor(Color.parseColor("#7f8284"));
        }
        else if(1 == position) {
            tv_comment.setTextColor(Color.parseColor("#7f8284"));
            tv_sys_praise.setTextColor(Color.parseColor("#3dd17a"));
            tv_mentioned.setTextColor(Color.parseColor("#7f8284"));
        }
        else if(2 == position) {
            tv_comment.setTextColor(Color.parseColor("#7f8284"));
            tv_sys_praise.setTextColor(Color.parseColor("#7f8284"));
            tv_mentioned.setTextColor(Color.parseColor("#3dd17a"));
        }

    }

    /**
     * 添加Fragment
     */
    private void addView() {
        // The adapter is created once and reused if addView runs again.
        if(null == fragmentPagerAdapter) {
            fragmentPagerAdapter = new  TabPageIndicatorAdapter(getSupportFragmentManager());
        }
        vPager.setAdapter(fragmentPagerAdapter);
        vPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * Always supplies three pages: index 0 builds a comment fragment, 1 a praise fragment and 2 a
     * mentions fragment.
     */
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
            case 2:
                fragment = new MentionedViewFragment();
                break;
            }
            // Each fragment receives a boolean "data" argument that is true only while info is
            // non-null. Clearing info just below means only the first fragment built after the
            // message is read gets true, and every later one gets false.
            Bundle bundle = new Bundle();
            if(null != info) {
                bundle.putBoolean("data", true);
            }else {
                bundle.putBoolean("data", false);
            }
            info = null;
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
    @Override
    public void onResume() {
    	super.onResume();
        // Paired with onPause, so the flag is true only while this page is in the foreground.
        isForeground=true;
    }

    @Override
    public void onPause() {
    	super.onPause();
        isForeground = false;
    }
}
