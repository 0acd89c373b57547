// Stands in for Android-PullToRefresh (com.handmark.pulltorefresh.library): the label text of the pull indicator.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);
}
