/*
 * Caches child views per list row in a SparseArray kept as the row's tag, so findViewById runs
 * once per id and row.
 */
package cn.alrino.oggs.holder;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项控件缓存：找到的子控件存在convertView的tag里，复用时不再查找
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        // The row's tag must be free for this cache; any other tag object makes this cast fail.
        SparseArray<View> views = (SparseArray<View>) convertView.getTag();
        if (views == null) {
            views = new SparseArray<View>();
            convertView.setTag(views);
        }
        View child = views.get(id);
        if (child == null) {
            child = convertView.findViewById(id);
            views.put(id, child);
        }
        return (T) child;
    }
}
