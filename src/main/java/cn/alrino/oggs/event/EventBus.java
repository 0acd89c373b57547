/*
 * Delivers EventBusModel objects to every registered listener on the main thread. A post from
 * another thread re-queues itself onto the main looper and runs the loop there. The copy-on-write
 * list lets a listener register or unregister inside its own callback without disturbing the loop
 * in progress.
 */
package cn.alrino.oggs.event;

import android.os.Handler;
import android.os.Looper;

import cn.alrino.oggs.bean.EventBusModel;
import cn.alrino.oggs.interfaces.IEventBusListerner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 进程内事件分发：post 的事件在主线程交给每个已注册监听者的 onEventMainThread
 */
public class EventBus {
    private static final EventBus DEFAULT = new EventBus();
    private final List<IEventBusListerner> listeners = new CopyOnWriteArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(IEventBusListerner listener) {
        // Duplicate registration is ignored, so a listener is called once per post.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(IEventBusListerner listener) {
        listeners.remove(listener);
    }

    public void post(final EventBusModel model) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> post(model));
            return;
        }
        for (IEventBusListerner listener : listeners) {
            listener.onEventMainThread(model);
        }
    }
}
