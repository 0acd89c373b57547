/*
 * Polls shared state once a second and keeps a floating window in step with it. The window is
 * created when no chat screen is open and removed when one is, and FloatWindowManager.state picks
 * the window's text or ends the service. The checks run on a Timer thread, while every window
 * change is posted through a Handler to the thread that created the service.
 */
package cn.alrino.oggs.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import cn.alrino.oggs.floatwindow.FloatWindowManager;
import cn.alrino.oggs.im.common.ui.chatting.ChattingFragment;
import cn.alrino.oggs.im.common.ui.chatting.PrecontractChattingActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 悬浮窗管理服务
 *
 */
public class FloatWindowService extends Service {
	private Handler handler = new Handler();
	private Timer timer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops the polling task; state 3 reaches here by stopping the service.
		timer.cancel();
		timer = null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Only the first start schedules the task, so repeated starts don't add more polling; it
		// runs at once, then every 1000 ms.
		if (timer == null) {
			timer = new Timer();
			timer.scheduleAtFixedRate(new WindowStateTask(), 0, 1000);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	class WindowStateTask extends TimerTask {
		@Override
		public void run() {
			if (!FloatWindowManager.isWindowShowing() && !PrecontractChattingActivity.isCreat
					&& !ChattingFragment.isChatting) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						FloatWindowManager.createWindow(getApplicationContext());
					}
				});
			} else if (FloatWindowManager.isWindowShowing()
					&& (PrecontractChattingActivity.isCreat || ChattingFragment.isChatting)) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						FloatWindowManager.removeWindow(getApplicationContext());
					}
				});
			}
			// States other than 1, 2 and 3 leave the window as the checks above set it.
			switch (FloatWindowManager.state) {
			case 1://辅导已发出
				if (!FloatWindowManager.isWindowShowing() && !PrecontractChattingActivity.isCreat
						&& !ChattingFragment.isChatting) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							FloatWindowManager.showWindow(
									getApplicationContext(),
									"辅导已发出");
						}
					});
				}
				break;
			case 2://抢辅导成功
				// Changes only the text of a window that is already showing.
				if (FloatWindowManager.isWindowShowing()) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							FloatWindowManager.showWindow(
									getApplicationContext(),
									"抢辅导成功");
						}
					});
				}
				break;
			case 3:
				if (FloatWindowManager.isWindowShowing()) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							FloatWindowManager.removeWindow(getApplicationContext());
							// Stopping the service leads to onDestroy, which cancels the timer and
							// ends the polling.
							stopService(new Intent(getApplicationContext(),
									FloatWindowService.class));
						}
					});
				}
				break;
			}
		}
	}
}
