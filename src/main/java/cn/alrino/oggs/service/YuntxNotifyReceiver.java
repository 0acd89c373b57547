/*
 * Receives background callbacks from the messaging SDK and hands each one to NotifyService by
 * starting it with an intent. Each intent carries an operation code (call or message); message
 * intents also carry a numeric sub-type and put their payload under "sdk_im_message".
 * NotifyService reads these codes in onStartCommand. It initialises the SDK helper when no screen
 * is showing, then either opens the call screen or passes the payload to IMChattingHelper.
 * Notification clicks skip the service and open an activity directly.
 */
package cn.alrino.oggs.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.alrino.oggs.activity.NewTutorShipStatusActivity;
import cn.alrino.oggs.im.common.YunTxSDKCoreHelper;
import cn.alrino.oggs.im.common.ui.chatting.IMChattingHelper;
import cn.alrino.oggs.im.common.ui.voip.VoIPCallActivity;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.booter.ECNotifyReceiver;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

/**
 * 用户响应云通讯SDK后台事件回调
 * @see com.yuntongxun.ecsdk.booter.ECNotifyReceiver
 */
public class YuntxNotifyReceiver extends ECNotifyReceiver {
	
	/**
	 * Extra key for the operation code. NotifyService reads it with default 0 and ignores intents
	 * where it is 0, so the event-type constants must stay non-zero.
	 */
	public static final String SERVICE_OPT_CODE = "service_opt_code";
	
	/**
	 * VoIP来电
	 */
    public static final int EVENT_TYPE_CALL = 1;

    /**
     * IM消息
     */
    public static final int EVENT_TYPE_MESSAGE = 2;
    
    /**
     * Extra key for the message sub-type. It is set only together with EVENT_TYPE_MESSAGE and read
     * with default -1.
     */
    public static final String MESSAGE_SUB_TYPE = "message_type";

	public YuntxNotifyReceiver() {}
	
	/**
	 * Builds an explicit intent to NotifyService carrying the given operation code, using the
	 * context supplied by ECNotifyReceiver.
	 */
	public Intent buildServiceAction(int type) {
        Intent intent = new Intent(getContext(), NotifyService.class);
        intent.putExtra(SERVICE_OPT_CODE, type);
        return intent;
    }
    
    /**
     * Always uses operation code EVENT_TYPE_MESSAGE and adds the sub-type. For example,
     * buildMessageServiceAction(17) yields code 2 with sub-type 17.
     */
    public Intent buildMessageServiceAction(int type) {
        Intent intent = buildServiceAction(EVENT_TYPE_MESSAGE);
        intent.putExtra(MESSAGE_SUB_TYPE, type);
        return intent;
    }
    
	@Override
	public void onReceivedMessage(Context context, ECMessage message) {
        // Sub-type 17 must match the case in dispatchOnReceiveMessage that casts the payload back
        // to ECMessage.
        Intent intent = buildMessageServiceAction(17);
        intent.putExtra("sdk_im_message", message);
        context.startService(intent);
	}

	@Override
	public void onCallArrived(Context context, Intent intent) {
        Intent serviceIntent = buildServiceAction(EVENT_TYPE_CALL);
        // Copies every extra from the SDK's call intent so VoIPCallActivity later receives them
        // next to the operation code.
        serviceIntent.putExtras(intent);
        context.startService(serviceIntent);
	}

	@Override
	public void onReceiveGroupNoticeMessage(Context context, ECGroupNoticeMessage notice) {
		// Sub-type 19 selects the ECGroupNoticeMessage case in dispatchOnReceiveMessage.
		Intent intent = buildMessageServiceAction(19);
		intent.putExtra("sdk_im_message", notice);
        context.startService(intent);
	}

	@Override
	public void onNotificationClicked(Context context, int notificationType, String extras) {
		// Clicks bypass NotifyService; the SDK's extras string is passed on as "Main_Session".
		Intent intent = new Intent(context, NewTutorShipStatusActivity.class);
		intent.putExtra("Main_Session",extras);
		// NEW_TASK is required because a receiver context is not an activity. SINGLE_TOP with
		// CLEAR_TOP reuses an existing instance and drops the activities above it instead of
		// stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@Override
	public void onReceiveMessageNotify(Context context, ECMessageNotify messageNotify) {
		// Sub-type 20 selects the ECMessageNotify case in dispatchOnReceiveMessage.
		Intent intent = buildMessageServiceAction(20);
        intent.putExtra("sdk_im_message", messageNotify);
        context.startService(intent);
	}

	@Override
	public void onSoftVersion(Context context, String version, String info, boolean forceup) {
		super.onSoftVersion(context, version, info, forceup);
	}
    
    /**
	 * 将云通讯回调转交给界面处理的Service
	 * 
	 */
	public static class NotifyService extends Service {
		public static final String TAG = "ECSDK_Demo.NotifyService";
		
		@Override
		public IBinder onBind(Intent intent) {
			// The service is only started, never bound, so binding is refused.
			return null;
		}
		
		private void receiveImp(Intent intent) {
			  if(intent == null) {
				  return;
			  }
			  // A value of 0 means the intent was not built by buildServiceAction, and nothing
			  // happens.
			  final int services = intent.getIntExtra(YuntxNotifyReceiver.SERVICE_OPT_CODE, 0);
			  if(services != 0) {
				  // When no screen is showing, the SDK helper is initialised with this service as
				  // its context before any dispatch.
				  if(!YunTxSDKCoreHelper.isUIShowing()) {
					  YunTxSDKCoreHelper.init(NotifyService.this);
				  }
				  switch (services) {
				    // UI界面接收云通讯消息
					case EVENT_TYPE_CALL:
						Intent callIntent = new Intent(NotifyService.this, VoIPCallActivity.class);
						// Starting an activity from a service context requires NEW_TASK.
						callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						callIntent.putExtras(intent);
						startActivity(callIntent);
						break;

					case EVENT_TYPE_MESSAGE:
						dispatchOnReceiveMessage(intent);
						break;
						
					default:
						break;
					}
			  }
		}
		
		@Override
		public void onStart(Intent intent, int startId) {
			super.onStart(intent, startId);
		}
		
		@Override
		public int onStartCommand(Intent intent, int flags, int startId) {
			// receiveImp returns early on a null intent, so super is still reached in that case.
			receiveImp(intent);
			return super.onStartCommand(intent, flags, startId);
		}
		
		private void dispatchOnReceiveMessage(Intent intent) {
			if(intent == null) {
				return;
			}
			// A value of -1 means no sub-type was set, and nothing is dispatched.
			int type = intent.getIntExtra(YuntxNotifyReceiver.MESSAGE_SUB_TYPE, -1);
			if(type == -1) {
				return;
			}
			switch (type) {
				case 17:
					// Each case casts the shared "sdk_im_message" extra to the type the receiver
					// stored for that sub-type. Numbers that differ from the receiver's would
					// cause a ClassCastException.
					ECMessage msg = (ECMessage) intent.getParcelableExtra("sdk_im_message");
					IMChattingHelper.getInstance().OnReceivedMessage(msg);
					break;
				case 20:
					ECMessageNotify messageNotify = (ECMessageNotify) intent.getParcelableExtra("sdk_im_message");
					IMChattingHelper.getInstance().onReceiveMessageNotify(messageNotify);
					break;
				case 19:
					ECGroupNoticeMessage notice = (ECGroupNoticeMessage) intent.getParcelableExtra("sdk_im_message");
					IMChattingHelper.getInstance().OnReceiveGroupNoticeMessage(notice);
					break;
				default:
					break;
			}
		}
	}
}
