/*
 * Contract for one handler method that takes an EventBusModel event.
 */
package cn.alrino.oggs.interfaces;

import cn.alrino.oggs.bean.EventBusModel;

/**
 * EventBus监听
 */
public interface IEventBusListerner {
	public void onEventMainThread(EventBusModel mModel);
}
