/*
 * Routes an incoming broadcast to the app's main screen according to which screen is showing, read
 * from static flags on the activities. Nothing happens while a chat screen is open. Otherwise it
 * either broadcasts to the running main screen or relaunches it.
 */
package cn.alrino.oggs.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.alrino.oggs.activity.NewMainActivity;
import cn.alrino.oggs.constant.ApiConstants;
import cn.alrino.oggs.im.common.ui.chatting.ChattingFragment;
import cn.alrino.oggs.im.common.ui.chatting.PrecontractChattingActivity;
import cn.alrino.oggs.app.ActivityStack;

public class YMReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (PrecontractChattingActivity.isCreat || ChattingFragment.isChatting) {
			return;
		}
		// Main screen in front on the message tab: notify it with type 3; on another tab,
		// broadcast the "NewMainActivity" action with type 1.
		if (NewMainActivity.resumed && NewMainActivity.messageTabActive) {
			Intent broadcastIntent = new Intent(
					"com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
			broadcastIntent.putExtra(ApiConstants.EXTRA_TYPE, 3);
			context.sendBroadcast(broadcastIntent);
		} else if (NewMainActivity.resumed && !NewMainActivity.messageTabActive) {
			Intent broadcastIntent = new Intent("NewMainActivity");
			broadcastIntent.putExtra(ApiConstants.EXTRA_TYPE, 1);
			context.sendBroadcast(broadcastIntent);
		} else {
			Intent messageIntent = new Intent(context, NewMainActivity.class);
			// NEW_TASK is required to start an activity from a receiver's context; CLEAR_TOP
			// together with finishing the stack leaves just the new main screen.
			messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			messageIntent.putExtra(ApiConstants.EXTRA_TYPE, 1);
			try {
				ActivityStack.getInstance().finishAllActivities();
			}catch (Exception e){}
			context.startActivity(messageIntent);
		}
	}
}
