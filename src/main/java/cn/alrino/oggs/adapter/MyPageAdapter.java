/*
 * Backs a ViewPager with a fixed list of ready-made views, using each view itself as its page
 * object: instantiateItem adds the view to the pager and returns it, isViewFromObject matches by
 * identity, and destroyItem removes the same view again.
 */
package cn.alrino.oggs.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MyPageAdapter extends PagerAdapter {

    List<View> views;

    public MyPageAdapter(List<View> views){
        this.views = views;
    }
    @Override
    public void destroyItem(View pager, int position, Object object) {
        ((ViewPager) pager).removeView(views.get(position));

    }

    @Override
    public int getCount() {

        return views.size();
    }

    @Override
    public Object instantiateItem(View pager, int position) {
        ((ViewPager) pager).addView(views.get(position), 0);
        // Returning the view itself is what lets isViewFromObject match pages with ==.
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

    }
}
