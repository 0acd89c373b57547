/*
 * Sends push-library and IM broadcasts through the receivers declared in the app manifest, then
 * checks the screens, stored data and services they trigger. deliver finds the single receiver
 * matching an intent, creates it by reflection, calls onReceive and idles the main looper so
 * posted work runs. push wraps a push-library action around an alert and a userData JSON payload.
 * Some IM broadcasts start a notify service, which runStartedService then runs, and that service
 * may broadcast again. setUp signs in and resets the static foreground flags, because they decide
 * whether a receiver treats a screen as open.
 */
package cn.alrino.oggs.activity;

import static cn.alrino.oggs.AppTestSupport.signIn;
import static cn.alrino.oggs.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Parcel;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.booter.ECNotifyReceiver;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import cn.alrino.oggs.R;
import cn.alrino.oggs.ServerRule;
import cn.alrino.oggs.floatwindow.FloatWindowManager;
import cn.alrino.oggs.im.common.ui.chatting.ChattingFragment;
import cn.alrino.oggs.im.common.ui.chatting.IMChattingHelper;
import cn.alrino.oggs.im.common.ui.chatting.PrecontractChattingActivity;
import cn.alrino.oggs.im.common.ui.voip.VoIPCallActivity;
import cn.alrino.oggs.service.FloatWindowService;
import cn.alrino.oggs.service.YuntxNotifyReceiver;
import cn.alrino.oggs.sp.UserSpService;
import cn.alrino.oggs.util.ChatMessageUtil;
import cn.jpush.android.api.JPushInterface;

/** 推送与云通讯事件：极光推送的消息与通知、云通讯的来电/消息/通知点击、辅导悬浮窗。 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {
    @Rule
    public final ServerRule server = new ServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The receivers and the tutorship lookup need a signed-in user with a token.
        signIn(server, "13900000011");
        // 前台没有消息界面、主界面与聊天界面(这些标志是静态的，其他测试可能留下)
        DefaultActivity.isForeground = false;
        DynamicMessageActivity.isForeground = false;
        HomeSchoolMessageActivity.isForeground = false;
        TribeActivity.isForeground = false;
        ActivityNoticeActivity.isForeground = false;
        NewMainActivity.resumed = false;
        ChattingFragment.isChatting = false;
        ChattingFragment.isCreat = false;
        PrecontractChattingActivity.isCreat = false;
    }

    /** Hands the broadcast to each receiver the app's manifest registers for it, as Android does. */
    private void deliver(Intent intent) {
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        // Exactly one receiver must match. Zero or several fail here, so the test never guesses
        // which receiver acts.
        assertEquals(1, receivers.size());
        try {
            ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).getDeclaredConstructor().newInstance())
                    .onReceive(app, intent);
        } catch (ReflectiveOperationException e) {
            // A missing class or no-argument constructor fails the test instead of being ignored.
            throw new AssertionError(e);
        }
        // Idling runs the handler posts made by onReceive, so assertions see their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A JPush broadcast carrying the message as the payload's userData. */
    private void push(String action, String alert, String userData) {
        // userData is inserted unquoted, so the caller must pass valid JSON object text.
        deliver(new Intent(action)
                .putExtra(JPushInterface.EXTRA_ALERT, alert)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"userData\":" + userData + "}"));
    }

    /** Starts the service as Android would for the last startService call. */
    private void runStartedService() {
        // The receiver only called startService. Nothing runs until the test takes that intent and
        // starts the service itself.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(YuntxNotifyReceiver.NotifyService.class.getName(), service.getComponent().getClassName());
        // startCommand(0, 1) passes flags 0 and start id 1 to onStartCommand.
        Robolectric.buildService(YuntxNotifyReceiver.NotifyService.class, service).create().startCommand(0, 1);
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertStarted(Class<?> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void pushedPraiseIsListedAndOpensThePost() {
        // A module 2, type 9 message is stored and shows as the single row in the dynamic message
        // list, with pid "d7".
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "王老师发布了新动态",
                "{\"module\":2,\"type\":9,\"i\":\"m1\",\"pid\":\"d7\"}");

        ActivityController<DynamicMessageActivity> controller = Robolectric.buildActivity(DynamicMessageActivity.class).setup();
        DynamicMessageActivity messages = controller.get();
        ListView list = messages.findViewById(R.id.listivew_item);
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = shadowOf(messages).getNextStartedActivity();
        assertStarted(DynamicInfoActivity.class, open);
        assertEquals("d7", open.getStringExtra("pid"));
        // The message screen is paused before the post screen is built from its intent.
        controller.pause();

        DynamicInfoActivity info = Robolectric.buildActivity(DynamicInfoActivity.class, open).setup().get();
        info.findViewById(R.id.tv_praise_list).performClick();
        Intent praise = shadowOf(info).getNextStartedActivity();
        assertStarted(PraiseListActivity.class, praise);
        assertEquals("d7", praise.getStringExtra("pid"));
    }

    @Test
    public void openedNotificationReopensTheMainScreen() {
        // An opened notification starts DefaultActivity with type 1.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "作业提醒", "{\"module\":2,\"type\":14,\"i\":\"m2\",\"pid\":\"w1\"}");

        Intent main = nextStarted();
        assertStarted(DefaultActivity.class, main);
        assertEquals(1, main.getIntExtra("type", 0));
    }

    @Test
    public void tutorshipUpdateShowsInTheOpenChat() {
        // The chat screen is created before the push, so the update finds a chat open and its
        // content appears as a toast.
        ActivityController<ChattingFragment> chat = Robolectric.buildActivity(ChattingFragment.class).setup();
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "辅导更新",
                "{\"module\":1,\"type\":20,\"i\":\"m6\",\"pid\":\"t1\",\"status\":\"5\",\"content\":\"老师已结束辅导\"}");
        assertEquals("老师已结束辅导", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        chat.pause().destroy();
    }

    @Test
    public void forcedLogoutNoticeSignsOut() {
        // A type 18 notice starts the login screen and sets the stored token to "", not null.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "账号在其他设备登录", "{\"module\":1,\"type\":18,\"i\":\"m3\"}");

        assertStarted(LoginActivity.class, nextStarted());
        assertEquals("", UserSpService.getStirng("token"));
    }

    @Test
    public void tutoringNoticeIsKeptAsTheTutorshipChat() {
        // The tutorship is stored with the signed-in user as student, no teacher and status 1, so
        // lookups of "ts5" find it.
        JsonObject ts = new JsonObject();
        ts.addProperty("pid", "ts5");
        ts.add("studentId", server.state().userByToken(UserSpService.getStirng("token")).get("userId"));
        ts.addProperty("teacherId", "");
        ts.addProperty("status", 1);
        server.state().tutorships.put("ts5", ts);
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "有3位老师抢到您的请求", "{\"module\":1,\"type\":20,\"pid\":\"ts5\",\"number\":\"3\"}");

        // The notice is saved as a chat entry whose content is the alert text.
        waitFor(() -> new ChatMessageUtil(app).getChatModelList().stream().anyMatch(c -> "有3位老师抢到您的请求".equals(c.getContent())));
    }

    @Test
    public void incomingCallOpensTheCallScreen() {
        deliver(new Intent("cn.alrino.oggs.action.VOIP_CALL").putExtra("caller", "王老师"));
        // The call broadcast only starts the notify service. Running that service is what opens
        // the call screen.
        runStartedService();

        Intent call = nextStarted();
        assertStarted(VoIPCallActivity.class, call);
        // The service starts exactly one activity, the call screen.
        assertNull(nextStarted());
        VoIPCallActivity screen = Robolectric.buildActivity(VoIPCallActivity.class, call).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.tv_caller)).getText().toString().contains("王老师"));
    }

    @Test
    public void imMessageWithNoChatOpenBringsUpTheMainScreen() {
        // The Parcelable methods do nothing; the instance exists only to be put in the intent as
        // the message extra.
        ECMessage message = new ECMessage() {
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
            }
        };
        deliver(new Intent("cn.alrino.oggs.action.MESSAGE").putExtra(ECNotifyReceiver.EXTRA_MESSAGE, message));
        runStartedService();
        // The service passes the message on as a new broadcast. The last one sent must be
        // ACTION_RECEIVED, and it is then delivered to its own receiver.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent received = sent.get(sent.size() - 1);
        assertEquals(IMChattingHelper.ACTION_RECEIVED, received.getAction());
        deliver(received);

        // No chat is open and the main screen is not resumed, because setUp cleared those flags.
        // The receiver therefore opens the main screen with type 1.
        Intent main = nextStarted();
        assertStarted(NewMainActivity.class, main);
        assertEquals(1, main.getIntExtra("type", 0));
    }

    @Test
    public void clickedImNotificationOpensTheTutorships() {
        // The clicked notification's extras value "t1" is passed to the tutorship status screen as
        // Main_Session.
        deliver(new Intent("cn.alrino.oggs.action.NOTIFICATION_CLICK").putExtra(ECNotifyReceiver.EXTRA_EXTRAS, "t1"));

        Intent open = nextStarted();
        assertStarted(NewTutorShipStatusActivity.class, open);
        assertEquals("t1", open.getStringExtra("Main_Session"));
    }

    @Test
    public void floatWindowFollowsTheTutorshipState() {
        // Starting the service shows the floating window.
        ServiceController<FloatWindowService> service = Robolectric.buildService(FloatWindowService.class).create().startCommand(0, 1);
        waitFor(FloatWindowManager::isWindowShowing);

        // Setting the static state to 3 hides the window and makes the service stop itself.
        FloatWindowManager.state = 3;
        waitFor(() -> !FloatWindowManager.isWindowShowing());
        assertEquals(FloatWindowService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The state is reset to 0 because it is static, and the service is destroyed. The window
        // must be gone afterwards.
        FloatWindowManager.state = 0;
        service.destroy();
        assertFalse(FloatWindowManager.isWindowShowing());
    }
}
