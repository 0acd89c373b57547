/*
 * Wraps a ListAdapter so each row's content sits in a SwipeMenuLayout with a swipe menu beside it.
 * getView asks the wrapped adapter for the content and builds a new row with a freshly created
 * menu when needed. Every data, count, id and view-type query is forwarded unchanged to the
 * wrapped adapter. Subclasses supply create to fill each menu and onItemClick to handle menu taps.
 */
package cn.alrino.oggs.control.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * 包装列表的适配器：每行放进SwipeMenuLayout，菜单由create填充，菜单项点击交给onItemClick
 */
public abstract class SwipeMenuAdapter implements WrapperListAdapter {
    private final Context context;
    private final ListAdapter adapter;

    public SwipeMenuAdapter(Context context, ListAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    public abstract void create(SwipeMenu menu);

    public abstract void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is expected to be a SwipeMenuLayout that this adapter returned
        // earlier.
        SwipeMenuLayout layout = (SwipeMenuLayout) convertView;
        View old = layout == null ? null : layout.contentView;
        // The old content view is passed on, so the wrapped adapter can reuse it.
        View content = adapter.getView(position, old, parent);
        // A new row and menu are built when nothing was recycled or when the wrapped adapter
        // returned a different view than the recycled content.
        if (layout == null || content != old) {
            SwipeMenu menu = new SwipeMenu(context);
            create(menu);
            // The parent is cast to SwipeMenuListView to read its interpolators, so this adapter
            // works only inside that list.
            SwipeMenuListView list = (SwipeMenuListView) parent;
            layout = new SwipeMenuLayout(content, new SwipeMenuView(menu, this),
                    list.getCloseInterpolator(), list.getOpenInterpolator());
        } else {
            // The menu of a reused row is closed at once, so a row shown for another position does
            // not appear open.
            layout.closeMenu();
        }
        // The position is set on every call, so menu taps report the row's current position.
        layout.menuView.setPosition(position);
        return layout;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    /**
     * These forward as they are, so the list sees the wrapped adapter's counts, ids, view types
     * and observers.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }
}
