/*
 * Calls loadData each time the fragment's user-visible hint becomes true and records the state in
 * userVisible; onInvisible is an empty hook for the false case. Because onVisible runs on every
 * true hint, the data reloads each time the page becomes visible again.
 */
package cn.alrino.oggs.base;

public abstract class LazyFragment extends BaseFragment {
    protected boolean userVisible;//对用户是否可见

    /**
     * 当对用户可见的时候
     */
    protected void onVisible() {
        loadData();
    }

    /**
     * 数据加载实现，当界面可见的时候
     */
    protected abstract void loadData();

    /**
     * 当对用户不可见的时候
     */
    protected void onInvisible() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint()) {
            userVisible = true;
            onVisible();
        } else {
            userVisible = false;
            onInvisible();
        }
    }
}
