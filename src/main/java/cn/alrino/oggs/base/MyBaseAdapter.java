/*
 * Base list adapter that holds a context and the caller's list and answers count, item and id from
 * that list, leaving getView to subclasses.
 */
package cn.alrino.oggs.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：持有context和数据列表（不复制），子类只需实现getView
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    public List<T> data;

    public MyBaseAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of throwing.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions run from 0 to getCount() minus 1; a position outside that range throws from
        // the list.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }
}
