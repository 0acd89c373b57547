// Stands in for Android-PullToRefresh (com.handmark.pulltorefresh.library): pull-to-refresh around a ListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        // As in the library, the list's first row is the (empty) header, so item positions start at 1.
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }

    @Override
    protected boolean canScroll(int direction) {
        return getRefreshableView().canScrollList(direction);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /** Shows the view in the list's place while the list is empty; pulling on it still refreshes. */
    public void setEmptyView(View emptyView) {
        if (emptyView.getParent() != null) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        getRefreshableView().setEmptyView(emptyView);
    }
}
