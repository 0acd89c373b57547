/*
 * Turns JPush broadcasts into app actions: it stores the registration id, saves pushed custom
 * messages into the local message store, and routes received or opened notifications by the module
 * and type found in their JSON extras. Notification routing goes through
 * processCustomNotification. Tutorship pushes post EventBus events to open chat screens and call
 * the tutorship endpoint through one of two getTutorInfo overloads. A forced-logout push clears
 * the user and opens the login screen. Other pushes are stored through insertData or insertDatas
 * and then reach whichever screen is in front, by broadcast or by launch. Every handler reads the
 * context field set at the top of onReceive, including the asynchronous HTTP callbacks and the
 * alias-retry handler.
 */
package cn.alrino.oggs.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.alrino.oggs.activity.ActivityNoticeActivity;
import cn.alrino.oggs.activity.DefaultActivity;
import cn.alrino.oggs.activity.DynamicMessageActivity;
import cn.alrino.oggs.activity.HomeSchoolMessageActivity;
import cn.alrino.oggs.activity.LoginActivity;
import cn.alrino.oggs.activity.TribeActivity;
import cn.alrino.oggs.app.AppManager;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.bean.ChatModel;
import cn.alrino.oggs.bean.EventBusModel;
import cn.alrino.oggs.bean.MessageCountModel;
import cn.alrino.oggs.bean.MessageFatherModel;
import cn.alrino.oggs.bean.MessageModel;
import cn.alrino.oggs.bean.NewTutorShipListModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.broadcast.SendBoradCast;
import cn.alrino.oggs.constant.Config;
import cn.alrino.oggs.event.EventBus;
import cn.alrino.oggs.im.common.CCPAppManager;
import cn.alrino.oggs.im.common.YunTxSDKCoreHelper;
import cn.alrino.oggs.im.common.ui.chatting.ChattingFragment;
import cn.alrino.oggs.im.common.ui.chatting.PrecontractChattingActivity;
import cn.alrino.oggs.sp.ConfigSpService;
import cn.alrino.oggs.sp.FirstSpService;
import cn.alrino.oggs.sp.UserSpService;
import cn.alrino.oggs.util.ChatMessageUtil;
import cn.alrino.oggs.util.FileUtil;
import cn.alrino.oggs.util.JsonUtils;
import cn.alrino.oggs.util.MessageUtil;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Date;
import java.util.Set;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    /**
     * Shared default bus; the tutorship branch posts EventBusModel objects here, tagged with the
     * name of the chat screen that should pick them up.
     */
    private EventBus mEventBus = EventBus.getDefault();
    /**
     * Overwritten on every onReceive and read later by HTTP callbacks, insertData/insertDatas and
     * mHandler, so those always use the Context of the most recent broadcast.
     */
    private Context context;
    /**
     * Replaced with a new MessageUtil at the start of each insertData/insertDatas call rather than
     * kept between calls.
     */
    private MessageUtil util;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Must run before any branch below, because the helper methods and callbacks take their
        // Context from this field, not from the parameter.
        this.context = context;
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        // Each branch matches one JPush action constant; an action matching none of them is only
        // logged.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            // Kept through ConfigSpService so the id outlives this short-lived receiver.
            ConfigSpService.saveregid(regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            // Custom messages are stored, and screens are refreshed only when processCustomMessage
            // finds the message is new.
            processCustomMessage(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            // The id is only logged; processCustomNotification reads the alert and extras, not
            // this value.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            // false marks a plain arrival: data is stored and screens refreshed, but nothing is
            // opened for the user.
            processCustomNotification(context, bundle, false);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

            //打开自定义的Activity
            processCustomNotification(context, bundle, true);

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // One "\nkey:…, value:…" line per extra, so the log shows every key the push delivered.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // These two extras are stored as int and boolean, so they are read with the matching
            // typed getters; every other key is read as a String.
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * isOpen is true when the user tapped the notification and false when it only arrived. It
     * parses the extras into a MessageModel and chooses a path by module and type: 1/20 is
     * tutorship chat, 1/21 is saved to FirstSpService, 1/18 logs the user out, and anything else
     * is stored and shown depending on which activity is in front.
     */
    private void processCustomNotification(Context context, Bundle bundle, boolean isOpen) {
        String message = bundle.getString(JPushInterface.EXTRA_ALERT);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        // An empty JSON object means there is no payload to route. A null extras string passes
        // this check but fails inside the try below, leaving info null.
        if (!"{}".equals(extras)) {
            MessageModel info = null;
            try {
                // Escaped slashes are turned back into plain "/" before parsing. The payload is a
                // wrapper whose userData, turned back into JSON text, holds the MessageModel.
                MessageFatherModel mMessageFatherModel = JsonUtils.fromJson(extras.replace("\\/", "/"), MessageFatherModel.class);
                info = JsonUtils.fromJson(mMessageFatherModel.getUserData().toString(), MessageModel.class);
            } catch (Exception e) {
            }
            // Any parse failure, or a payload without userData, ends the handling here without an
            // error.
            if (info == null) return;
            if (info.getModule() == 1 && info.getType() == 20) {
                // While the chat fragment exists it gets the model through EventBus. On arrival
                // only, the chat record is also refreshed through the three-argument getTutorInfo.
                if (ChattingFragment.isCreat) {
                    System.out.println("辅导的推送内容:" + extras);
                    EventBusModel busModel = new EventBusModel();
                    busModel.setActivityName("ChattingFragment");
                    busModel.setObj(info);
                    mEventBus.post(busModel);
                    if (!isOpen) {
                        getTutorInfo(info.getPid(), info, message);
                    }
                } else {
                    // Tapped with no chat fragment open: a chat is opened only for status "2", "4"
                    // or "5". The three checks are exclusive, so at most one request is sent, and
                    // any other status does nothing.
                    if (isOpen) {
                        if ("2".equals(info.getStatus())) {
                            getTutorInfo(info.getPid(), Integer.valueOf(info.getStatus()));
                        }
                        if ("4".equals(info.getStatus())) {
                            getTutorInfo(info.getPid(), Integer.valueOf(info.getStatus()));
                        }
                        if ("5".equals(info.getStatus())) {
                            getTutorInfo(info.getPid(), Integer.valueOf(info.getStatus()));
                        }
                    } else if (!isOpen) {
                        // This else-if always holds here, since isOpen was false.
                        getTutorInfo(info.getPid(), info, message);
                    }
                }
                // Checked separately from the fragment, so both chat screens can receive the same
                // event, whether the notification arrived or was tapped.
                if (PrecontractChattingActivity.isCreat) {
                    System.out.println("辅导的推送内容:" + extras);
                    EventBusModel busModel = new EventBusModel();
                    busModel.setActivityName("PrecontractChattingActivity");
                    busModel.setObj(info);
                    mEventBus.post(busModel);
                }
            } else if (info.getModule() == 1 && info.getType() == 21) {
                // Only arrival matters for type 21: the model is saved and DefaultActivity's
                // receiver is told with type 2. Tapping it does nothing.
                if (!isOpen) {
                    FirstSpService.init(context);
                    FirstSpService.saveMessage(info);
                    Intent msgIntent = new Intent("DefaultActivity");
                    msgIntent.putExtra("type", 2);
                    context.sendBroadcast(msgIntent);
                }
            } else if (info.getModule() == 1 && info.getType() == 18) {
                // Forced logout on arrival. The order is: clear the stored user, broadcast the
                // logout action, delete the cache in the background, and leave the IM SDK only
                // when a client user with an id exists. Then it opens LoginActivity and sends
                // DefaultActivity type 3.
                if (!isOpen) {
                    UserSpService.init(context);
                    UserSpService.clearUser();
                    SendBoradCast.SendBroadcast_PostAction(context, "com.hbcc.oggs.action.USER_LOGOUT");
                    logOutRemoveCache();
                    if (CCPAppManager.getClientUser() != null
                            && CCPAppManager.getClientUser().getUserId() != null) {
                        YunTxSDKCoreHelper.logout(false);
                    }
                    Intent intent = new Intent(context, LoginActivity.class);
                    // A receiver's Context is not an Activity, so starting an activity from it
                    // needs FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    Intent intents = new Intent("DefaultActivity");
                    intents.putExtra("type", 3);
                    context.sendBroadcast(intents);
                }
            } else {
                // If any of the four message screens is in front: on arrival the message is stored
                // and type 2 is sent; on tap only type 1 is sent.
                if (DynamicMessageActivity.isForeground
                        || HomeSchoolMessageActivity.isForeground
                        || TribeActivity.isForeground
                        || ActivityNoticeActivity.isForeground) {
                    Intent msgIntent = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
                    if (!isOpen) {
                        insertData(message, extras);
                        msgIntent.putExtra("type", 2);
                        context.sendBroadcast(msgIntent);
                    } else {
                        msgIntent.putExtra("type", 1);
                        context.sendBroadcast(msgIntent);
                    }
                } else if (DefaultActivity.isForeground) {
                    // If DefaultActivity shows messages: on arrival it stores and sends type 0, on
                    // tap it returns at once. Otherwise it stores and returns on arrival, which
                    // skips the type 3 broadcast below, and on tap it sends type 1.
                    if (DefaultActivity.isMessage) {
                        Intent msgIntent = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
                        msgIntent.putExtra("type", 0);
                        if (!isOpen) {
                            insertData(message, extras);
                            context.sendBroadcast(msgIntent);
                        } else return;
                    } else {
                        Intent msgIntent = new Intent("DefaultActivity");
                        msgIntent.putExtra("type", 1);
                        if (!isOpen) {
                            insertData(message, extras);
                            return;
                        } else {
                            context.sendBroadcast(msgIntent);
                        }
                    }
                } else {
                    // If no known screen is in front, arrival only stores the message. A tap
                    // closes the tracked activities and opens DefaultActivity fresh; a failure
                    // while closing is ignored so the launch still happens.
                    Intent i = new Intent(context, DefaultActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("type", 1);
                    if (!isOpen) {
                        insertData(message, extras);
                        return;
                    } else {
                        try {
                            AppManager.getAppManager().finishAllActivity();
                        } catch (Exception e) {

                        }
                        context.startActivity(i);
                    }
                }
                // Reached on arrival only from the message-screen branch or the isMessage branch;
                // every other arrival path has already returned.
                if (!isOpen) {
                    Intent intent = new Intent("DefaultActivity");
                    intent.putExtra("type", 3);
                    context.sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * POSTs token and pid to the tutorship endpoint. On a status-1 reply it stores a ChatModel
     * built from the teacher data, the push's time and status, and the alert text, then refreshes
     * both listeners. A failure, or any other status, does nothing.
     */
    private void getTutorInfo(String pid, final MessageModel info, final String message) {

        String token = UserSpService.getStirng("token");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("pid", pid);
        // 10 * 1000 = 10,000 ms for the request timeout, and the same value for the cache expiry
        // on the next line.
        HttpUtils http = new HttpUtils(10 * 1000);
        http.configCurrentHttpCacheExpiry(1000 * 10);
        http.send(HttpRequest.HttpMethod.POST, "http://api.example/v30/tutorship/processing"
                , params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Runs after onReceive has returned, so context here is whatever the latest
                // broadcast left in the field.
                ResultModel result = (ResultModel) JsonUtils.fromJson(responseInfo.result, ResultModel.class);
                if (result.getStatus() == 1) {
                    NewTutorShipListModel newTutorShipListModel = (NewTutorShipListModel) JsonUtils.fromJson(result.getResult().toString(), NewTutorShipListModel.class);
                    ChatMessageUtil util = new ChatMessageUtil(context);
                    UserSpService.init(context);
                    // The teacher's name fills two arguments. The count argument is the stored
                    // util.getTurshipCount() plus one, so 3 stored gives 4.
                    ChatModel infos = new ChatModel(0, UserSpService.getStirng("userId"), newTutorShipListModel.getTeacher().getHeadUrl(),
                            newTutorShipListModel.getTeacher().getName(), newTutorShipListModel.getTeacher().getName(),
                            util.getTurshipCount() + 1, newTutorShipListModel.getTeacher().getVoipAccount(), info.getTime(),
                            "", info.getStatus(), "", "", message, "");
                    infos.setmNewTutorShipListModel(newTutorShipListModel);
                    util.updateChatDate(infos);

                    // Two type-3 broadcasts follow: one to the message-list action and one to
                    // DefaultActivity, so both screens reload after the chat record is saved.
                    Intent msgIntent = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
                    msgIntent.putExtra("type", 3);
                    context.sendBroadcast(msgIntent);

                    Intent intent = new Intent("DefaultActivity");
                    intent.putExtra("type", 3);
                    context.sendBroadcast(intent);
                }
            }
        });
    }

    /**
     * Same request as the overload above, but a successful reply opens an IM chat instead of
     * saving a record. The pid is put on MainApplication first, and the status is passed on as
     * text, for example 4 becomes "4".
     */
    public void getTutorInfo(final String pid, final int tutorshipStatus) {

        String token = UserSpService.getStirng("token");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("pid", pid);
        HttpUtils http = new HttpUtils(10 * 1000);
        http.configCurrentHttpCacheExpiry(1000 * 10);
        http.send(HttpRequest.HttpMethod.POST, "http://api.example/v30/tutorship/processing"
                , params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ResultModel result = (ResultModel) JsonUtils.fromJson(responseInfo.result, ResultModel.class);
                if (result.getStatus() == 1) {
                    System.out.println("大众版查询教师的信息:" + result.getResult().toString());
                    NewTutorShipListModel newTutorShipListModel = (NewTutorShipListModel) JsonUtils.fromJson(result.getResult().toString(), NewTutorShipListModel.class);

                    // Set before the chat is started, so the pid is already on the application
                    // instance when the chat screen opens.
                    MainApplication.getInstance().setPid(pid);
                    String contactid = newTutorShipListModel.getTeacher().getVoipAccount();
                    String username = newTutorShipListModel.getTeacher().getName();
                    // The teacher's VoIP account is the chat contact id, and the teacher's name is
                    // the display name.
                    CCPAppManager.startIMChattingActionFromJPushReceiver(context, contactid, username, tutorshipStatus + "", newTutorShipListModel);
                }
            }
        });
    }

    /**
     * The alert text is the message body, with the title used when the alert is empty: alert ""
     * and title "X" give "X". If both are empty, nothing happens. Broadcasts go out only when
     * insertDatas reports a newly stored message.
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        String message = bundle.getString(JPushInterface.EXTRA_ALERT);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);

        String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        if (!TextUtils.isEmpty(message) || !TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(message)) {
                message = title;
            }
            if (insertDatas(message, extras)) {
                Intent msgIntent = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
                msgIntent.putExtra("type", 2);
                context.sendBroadcast(msgIntent);

                Intent intent = new Intent("DefaultActivity");
                intent.putExtra("type", 3);
                context.sendBroadcast(intent);
            }
        }
    }

    /**
     * Returns true for null, "" and whitespace-only text: "  " trims to length 0, so the result is
     * true.
     */
    public static boolean isEmpty(String s) {
        if (null == s)
            return true;
        if (s.length() == 0)
            return true;
        if (s.trim().length() == 0)
            return true;
        return false;
    }

    /**
     * The what-code that mHandler matches to retry setting the alias.
     */
    private static final int MSG_SET_ALIAS = 1001;
    // 设置别名失败（超时）时，60 秒后重试
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        // Code 0 is only logged. Code 6002 queues the same alias for a retry in 1000 * 60 = 60,000
        // ms. Any other code is logged as an error with no retry.
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i("", logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i("", logs);
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e("", logs);
            }

        }

    };

    /**
     * Built with the no-argument constructor, so it runs messages on the Looper of the thread that
     * creates this receiver.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // The retry sends null tags and reuses mAliasCallback, so each further 6002
                    // result schedules another 60-second retry.
                    JPushInterface.setAliasAndTags(context, (String) msg.obj, null, mAliasCallback);
                    break;

                default:

            }
        }
    };

    /**
     * Skips types 20, 18 and 21 in module 1, since processCustomNotification handles them, and
     * skips any id already known to existMessage. It then fills in the name, date and user and
     * saves the message with a count update. Any exception drops the message without a report.
     */
    private void insertData(String name, String extras) {
        util = new MessageUtil(context);
        try {

            MessageFatherModel mMessageFatherModel = JsonUtils.fromJson(extras.replace("\\/", "/"), MessageFatherModel.class);
            MessageModel info = JsonUtils.fromJson(mMessageFatherModel.getUserData().toString(), MessageModel.class);
            if ((info.getModule() == 1 && info.getType() == 20) || (info.getModule() == 1 && info.getType() == 18) || (info.getModule() == 1 && info.getType() == 21))
                return;
            if (util.existMessage(info.getI())) return;
            info.setName(name);
            long publishTime = info.getPublishTime();
            // A publishTime of 0 means none was sent, so the current time in milliseconds is
            // stored instead.
            if (publishTime == 0) {
                info.setDate(new Date().getTime());
            } else {
                info.setDate(publishTime);
            }
            UserSpService.init(context);
            String usrid = UserSpService.getStirng("userId");
            info.setUserId(usrid);
            util.insertMessageData(info);
            // Each stored message adds one count entry keyed by its pid, its module as text and
            // its dynamic id.
            util.updateCountData(new MessageCountModel(1, info.getPid(), info.getModule() + "", info.getDynamicId()));
        } catch (Exception e) {

        }
    }

    /**
     * Same filtering and storing as insertData, but it reports whether the message passed both the
     * type filter and the duplicate check.
     */
    private boolean insertDatas(String name, String extras) {
        boolean isNewMessage = false;
        util = new MessageUtil(context);
        try {
            MessageFatherModel mMessageFatherModel = JsonUtils.fromJson(extras.replace("\\/", "/"), MessageFatherModel.class);
            MessageModel info = JsonUtils.fromJson(mMessageFatherModel.getUserData().toString(), MessageModel.class);
            if ((info.getModule() == 1 && info.getType() == 20) || (info.getModule() == 1 && info.getType() == 18) || (info.getModule() == 1 && info.getType() == 21))
                return false;
            if (util.existMessage(info.getI())) return false;
            // Set before the insert, so an exception while saving still returns true and
            // processCustomMessage still broadcasts.
            isNewMessage = true;
            info.setName(name);
            long publishTime = info.getPublishTime();
            if (publishTime == 0) {
                info.setDate(new Date().getTime());
            } else {
                info.setDate(publishTime);
            }
            UserSpService.init(context);
            String usrid = UserSpService.getStirng("userId");
            info.setUserId(usrid);
            util.insertMessageData(info);
            //如果这条消息已经插入才更新消息列表
            util.updateCountData(new MessageCountModel(1, info.getPid(), info.getModule() + "", info.getDynamicId()));
        } catch (Exception e) {

        }
        return isNewMessage;
    }

    /**
     * Deletes files under Config.CACHE_DIR on a new thread, so onReceive is not blocked by disk
     * work. The call does not wait for the deletion to finish.
     */
    private void logOutRemoveCache() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.deleteFolderFile(Config.CACHE_DIR, false);
            }
        }).start();

    }
}
