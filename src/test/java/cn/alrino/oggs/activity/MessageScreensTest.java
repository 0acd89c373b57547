/*
 * Checks the notice lists, the chat screen and the incoming call screen using data written
 * straight to the app's local storage, with no server involved. message builds a MessageModel from
 * module and type, then sets its text and the current time. Tests store these through MessageUtil
 * before creating the activity, so the lists read them during setup. The chat test starts
 * ChattingFragment through CCPAppManager, inserts a row into the chat table, calls
 * IMChattingHelper's receive callback, and idles the main looper so that posted work runs before
 * the list is read again.
 */
package cn.alrino.oggs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Parcel;
import android.widget.ListView;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.alrino.oggs.R;
import cn.alrino.oggs.bean.MessageModel;
import cn.alrino.oggs.db.MessageSqliteOpenHelper;
import cn.alrino.oggs.im.common.CCPAppManager;
import cn.alrino.oggs.im.common.ui.chatting.ChattingFragment;
import cn.alrino.oggs.im.common.ui.chatting.IMChattingHelper;
import cn.alrino.oggs.im.common.ui.voip.VoIPCallActivity;
import cn.alrino.oggs.util.JsonUtils;
import cn.alrino.oggs.util.MessageUtil;

/** Notice lists, the chat screen and the incoming call screen. */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {

    private static MessageModel message(int module, int type, String alert) {
        // Only module and type go through JSON, so other fields keep their defaults; for example
        // module 3 and type 4 give {module:3,type:4}. The name carries the text rows show, and the
        // current time makes the list show its just-now label.
        MessageModel m = JsonUtils.fromJson("{module:" + module + ",type:" + type + "}", MessageModel.class);
        m.setName(alert);
        m.setDate(System.currentTimeMillis());
        return m;
    }

    private static String firstRow(ListView list, int id) {
        // Builds row 0 from the adapter without any layout and reads the text of one TextView.
        // Fails if the list is empty.
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void announcementsListStoredNotices() {
        MessageUtil util = new MessageUtil(RuntimeEnvironment.getApplication());
        util.insertMessageData(message(1, 1, "寒假放假通知"));
        util.insertMessageData(message(3, 4, "亲子运动会报名"));

        AnnouncementActvity activity = Robolectric.setupActivity(AnnouncementActvity.class);
        ListView list = activity.findViewById(R.id.lv_notice);
        // Two notices are stored but only the module 1 notice is listed here. The module 3 one
        // belongs to the activity notice list.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("寒假放假通知", firstRow(list, R.id.tv_content));
        assertEquals("刚刚", firstRow(list, R.id.tv_time));
    }

    @Test
    public void activityNoticesListModuleThree() {
        new MessageUtil(RuntimeEnvironment.getApplication()).insertMessageData(message(3, 4, "亲子运动会报名"));
        // The controller is kept so the test can drive pause. setup's resume sets isForeground
        // true, and pause must clear it.
        ActivityController<ActivityNoticeActivity> controller = Robolectric.buildActivity(ActivityNoticeActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.lv_notice);
        assertEquals("亲子运动会报名", firstRow(list, R.id.tv_content));
        assertTrue(ActivityNoticeActivity.isForeground);
        controller.pause();
        assertFalse(ActivityNoticeActivity.isForeground);
    }

    @Test
    public void chatOpensFromCCPAppManagerAndRefreshesOnMessages() {
        Application app = RuntimeEnvironment.getApplication();
        // Starting from the application context records the intent on the application's shadow
        // rather than on an activity's.
        CCPAppManager.startIMChattingAction(app, "voip8001", "张老师", "1");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ChattingFragment.class.getName(), intent.getComponent().getClassName());

        // The captured intent carries the contact and name extras. The title must show the name,
        // and the chat list starts empty.
        ActivityController<ChattingFragment> controller = Robolectric.buildActivity(ChattingFragment.class, intent).setup();
        ChattingFragment chat = controller.get();
        assertEquals("张老师", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(ChattingFragment.isChatting);
        ListView list = chat.findViewById(R.id.lv_chat);
        assertEquals(0, list.getAdapter().getCount());

        ContentValues row = new ContentValues();
        row.put("voipAccount", "voip8001");
        row.put("content", "老师好，这道题怎么做？");
        row.put("time", System.currentTimeMillis());
        // The row uses the open chat's voipAccount, so the refresh can find it among that chat's
        // messages.
        new MessageSqliteOpenHelper(app).getWritableDatabase().insert("chat", null, row);
        // The ECMessage implements only Parcelable's two abstract methods and carries no content.
        // The expected text comes from the database row.
        IMChattingHelper.getInstance().OnReceivedMessage(new ECMessage() {
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
            }
        });
        // Idling runs work the callback posted to the main looper. The list is looked up again
        // before reading, in case the view was replaced.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list = chat.findViewById(R.id.lv_chat);
        assertEquals("老师好，这道题怎么做？", firstRow(list, R.id.tv_content));

        controller.pause();
        assertFalse(ChattingFragment.isChatting);
    }

    @Test
    public void incomingCallShowsCallerAndHangsUp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoIPCallActivity.class).putExtra("caller", "李老师");
        VoIPCallActivity activity = Robolectric.buildActivity(VoIPCallActivity.class, intent).setup().get();
        // The caller extra must be shown with the incoming-call suffix, and hang up must finish
        // the activity.
        assertEquals("李老师 来电", ((TextView) activity.findViewById(R.id.tv_caller)).getText().toString());
        activity.findViewById(R.id.btn_hangup).performClick();
        assertTrue(activity.isFinishing());
    }
}
