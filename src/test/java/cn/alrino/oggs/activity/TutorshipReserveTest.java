/*
 * Robolectric tests for the tutorship flow: asking a question with or without a chosen teacher,
 * the low-balance path, the pupil's tutorship list and the precontract chat with its cancel and
 * push handling. setUp signs in a pupil and credits 60 minutes. tutorship() puts records straight
 * into the server's tutorships map, and chooseSubject drives the grade and subject popup. The
 * current tutorship is held as a pid in MainApplication: the appointment screen sets it on
 * publishing, and the precontract chat reads it when created. Tests that open chat or reservation
 * screens set setYunTxSucceed(true) first, so those flows do not wait on an IM connection. Pushes
 * reach the open chat through EventBus.
 */
package cn.alrino.oggs.activity;

import static cn.alrino.oggs.AppTestSupport.signIn;
import static cn.alrino.oggs.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.alrino.oggs.AppTestSupport;
import cn.alrino.oggs.R;
import cn.alrino.oggs.ServerRule;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.bean.EventBusModel;
import cn.alrino.oggs.bean.MessageModel;
import cn.alrino.oggs.bean.ReserveTutorshipModel;
import cn.alrino.oggs.event.EventBus;
import cn.alrino.oggs.im.common.CCPAppManager;
import cn.alrino.oggs.im.common.ui.chatting.ChattingFragment;
import cn.alrino.oggs.im.common.ui.chatting.PrecontractChattingActivity;
import cn.alrino.oggs.sp.SubjectSpService;
import cn.alrino.oggs.util.ChatMessageUtil;
import cn.alrino.oggs.util.JsonUtils;

/** Reserving a teacher, asking a question, the chat before a tutorship and my tutorships. */
@RunWith(RobolectricTestRunner.class)
public class TutorshipReserveTest {
    @Rule
    public final ServerRule server = new ServerRule();
    /**
     * The signed-in pupil's server record, whose userId becomes the studentId of every tutorship
     * built here.
     */
    private JsonObject user;

    @Before
    public void setUp() {
        user = signIn(server, "13800000003");
        // the pupil has bought tutorship minutes
        server.state().book(user.get("userId").getAsString(), "充值", 0, 60);
    }

    /**
     * Builds a tutorship with a fixed title, grade code g8 and subject math, and stores it by pid;
     * the list test shows these codes rendered as grade and subject text.
     */
    private JsonObject tutorship(String pid, String teacherId, int status) {
        JsonObject ts = new JsonObject();
        ts.addProperty("pid", pid);
        ts.addProperty("studentId", user.get("userId").getAsString());
        ts.addProperty("teacherId", teacherId);
        ts.addProperty("title", "这道几何题怎么做");
        ts.addProperty("grades", "g8");
        ts.addProperty("subject", "math");
        ts.addProperty("publishTime", 1_765_000_000_000L);
        // No minutes have been used yet; only status changes between the tutorships a test builds.
        ts.addProperty("minutes", 0);
        ts.addProperty("status", status);
        server.state().tutorships.put(pid, ts);
        return ts;
    }

    private static Intent nextStarted() {
        // Uses the application's queue, so starts from activities the test did not build, such as
        // fragments, are seen; each call pops one intent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String toast() {
        // Returns null before any toast; otherwise it reads the toast view as a TextView.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** Picks the second grade and its second subject in the appointment's popup. */
    private static void chooseSubject(CounselingAppointmentActivity screen) {
        // The label opens the popup, which lists grades first.
        screen.findViewById(R.id.tv_and_learn_and_subjects).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView grades = pop.getContentView().findViewById(R.id.lv_and_learn);
        // Choosing the grade at position 1 fills the subject list in the same popup.
        grades.performItemClick(grades.getChildAt(1), 1, 1);
        ListView subjects = pop.getContentView().findViewById(R.id.lv_subject);
        // The subject list has not been laid out, so populateItems builds its child views before
        // getChildAt(1) can return a row.
        shadowOf(subjects).populateItems();
        subjects.performItemClick(subjects.getChildAt(1), 1, 1);
        // Confirming writes the chosen grade and subject to the label; the question test checks
        // the result as a grade-and-subject text stored with the subject code physics.
        pop.getContentView().findViewById(R.id.btn_confrim).performClick();
    }

    @Test
    public void questionToAllTeachersIsPublishedAndOpensThePrecontractChat() {
        CounselingAppointmentActivity screen = Robolectric.setupActivity(CounselingAppointmentActivity.class);
        // The popup's contents come from the subject store, which the screen fills asynchronously.
        waitFor(SubjectSpService::hasAllSubject);
        chooseSubject(screen);
        assertEquals("初二物理", ((TextView) screen.findViewById(R.id.tv_and_learn_and_subjects)).getText().toString());
        ((EditText) screen.findViewById(R.id.ed_content)).setText("浮力怎么算");
        screen.findViewById(R.id.txt_right).performClick();

        // Without a chosen teacher, publishing finishes the screen and opens the precontract chat.
        waitFor(() -> screen.isFinishing());
        assertEquals(PrecontractChattingActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The new tutorship's pid is kept in MainApplication, and the same key finds the server
        // record.
        JsonObject stored = server.state().tutorships.get(MainApplication.getInstance().getPid());
        assertEquals("浮力怎么算", stored.get("title").getAsString());
        assertEquals("physics", stored.get("subject").getAsString());
        // An empty teacherId marks the question as open to all teachers.
        assertEquals("", stored.get("teacherId").getAsString());
    }

    @Test
    public void questionWithoutSubjectIsNotSent() {
        CounselingAppointmentActivity screen = Robolectric.setupActivity(CounselingAppointmentActivity.class);
        ((EditText) screen.findViewById(R.id.ed_content)).setText("浮力怎么算");
        // No subject is chosen, so the click is refused on the client: the toast is shown at once
        // and nothing reaches the server.
        screen.findViewById(R.id.txt_right).performClick();

        assertEquals("请选择科目学段", toast());
        assertTrue(server.state().tutorships.isEmpty());
    }

    @Test
    public void questionWithoutTutorshipMinutesAsksForARecharge() {
        // Signing in a second pupil replaces the setUp login, and only the setUp pupil was
        // credited with minutes.
        signIn(server, "13800000009");
        CounselingAppointmentActivity screen = Robolectric.setupActivity(CounselingAppointmentActivity.class);
        waitFor(SubjectSpService::hasAllSubject);
        chooseSubject(screen);
        ((EditText) screen.findViewById(R.id.ed_content)).setText("浮力怎么算");
        screen.findViewById(R.id.txt_right).performClick();

        // The balance check happens on the server, so the dialog appears only after the answer is
        // handled.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您的辅导余额不足", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        assertTrue(server.state().tutorships.isEmpty());
        // The dialog's right button leads to RechargeActivity, and no tutorship is created.
        dialog.findViewById(R.id.btn_right).performClick();
        assertEquals(RechargeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void reservingATeacherLeadsToTheAppointmentAndOnToTheChat() {
        // Marking the IM connection as ready lets reserving go ahead without waiting for a connect
        // report.
        MainApplication.getInstance().setYunTxSucceed(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReserveTutorshipActivity.class).putExtra("data", "t1001");
        ReserveTutorshipActivity reserve = Robolectric.buildActivity(ReserveTutorshipActivity.class, intent).setup().get();
        TextView name = reserve.findViewById(R.id.tv_name);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("王丽", name.getText().toString());
        // The name and tutoring time come from the teacher's data on the server.
        assertEquals("辅导时长： 2小时15分钟", ((TextView) reserve.findViewById(R.id.tv_duration)).getText().toString());

        reserve.findViewById(R.id.btn_big_version_to_reserve_tutorship).performClick();
        waitFor(reserve::isFinishing);
        Intent appointment = nextStarted();
        assertEquals(CounselingAppointmentActivity.class.getName(), appointment.getComponent().getClassName());
        assertEquals("t1001", ((ReserveTutorshipModel) appointment.getSerializableExtra("data")).getUserId());

        // Building the appointment screen from the intent the reserve screen started makes the
        // teacher model travel as it would in the app.
        CounselingAppointmentActivity screen = Robolectric.buildActivity(CounselingAppointmentActivity.class, appointment).setup().get();
        assertEquals("王丽", ((TextView) screen.findViewById(R.id.tv_who_question)).getText().toString());
        waitFor(SubjectSpService::hasAllSubject);
        chooseSubject(screen);
        ((EditText) screen.findViewById(R.id.ed_content)).setText("二次函数的顶点");
        screen.findViewById(R.id.txt_right).performClick();

        waitFor(screen::isFinishing);
        Intent chat = nextStarted();
        // With a teacher chosen, publishing opens ChattingFragment instead of the precontract
        // chat.
        assertEquals(ChattingFragment.class.getName(), chat.getComponent().getClassName());
        JsonObject stored = server.state().tutorships.get(MainApplication.getInstance().getPid());
        assertEquals("t1001", stored.get("teacherId").getAsString());
        // The stored record keeps the chosen teacher and a rangeType of "2".
        assertEquals("2", stored.get("rangeType").getAsString());
    }

    @Test
    public void reservingWithoutTutorshipMinutesAsksForARecharge() {
        signIn(server, "13800000009");
        MainApplication.getInstance().setYunTxSucceed(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReserveTutorshipActivity.class).putExtra("data", "t1002");
        ReserveTutorshipActivity reserve = Robolectric.buildActivity(ReserveTutorshipActivity.class, intent).setup().get();
        TextView name = reserve.findViewById(R.id.tv_name);
        waitFor(() -> name.getText().length() > 0);

        reserve.findViewById(R.id.btn_big_version_to_reserve_tutorship).performClick();
        // The test waits until the dialog with the remaining-time text is the latest one, since
        // other dialogs may appear first.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txt_top) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("剩余时长1分钟", ((TextView) dialog.findViewById(R.id.txt_top)).getText().toString());
        // Its right button starts RechargeActivity with type 1.
        dialog.findViewById(R.id.txt_right).performClick();
        Intent recharge = nextStarted();
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals(1, recharge.getIntExtra("type", 0));
    }

    @Test
    public void myTutorshipsListTheQuestionAndOpenEachByItsState() {
        // Statuses 3, 2 and 1 lead to three different screens; all three tutorships share the same
        // title and publish time.
        tutorship("ts1", "t1002", 3);
        tutorship("ts2", "", 2);
        tutorship("ts3", "", 1);
        MainApplication.getInstance().setYunTxSucceed(true);
        NewTutorShipStatusActivity screen = Robolectric.setupActivity(NewTutorShipStatusActivity.class);
        ListView list = screen.findViewById(R.id.lv_tutorship);
        // The adapter stays null until the list answer arrives.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        View first = list.getAdapter().getView(0, null, list);
        assertEquals("这道几何题怎么做", ((TextView) first.findViewById(R.id.tv_title_content)).getText().toString());
        assertEquals("初二 数学", ((TextView) first.findViewById(R.id.tv_grades_subject)).getText().toString());
        // The first row is ts3 with status 1, which opens the precontract chat and makes ts3 the
        // current pid.
        list.performItemClick(first, 0, 0);
        assertEquals(PrecontractChattingActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("ts3", MainApplication.getInstance().getPid());
        // the cancelled request opens its chat as cancelled, the ended one the comment page
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("3", nextStarted().getStringExtra(CCPAppManager.EXTRA_FROM));
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Intent comment = nextStarted();
        assertEquals(CoachCommentinfoActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("ts1", comment.getStringExtra("pid"));
    }

    @Test
    public void myTutorshipsShowTheListOnceAQuestionIsAsked() {
        // The controller is kept so that pause and resume can be driven later.
        ActivityController<NewTutorShipStatusActivity> controller = Robolectric.buildActivity(NewTutorShipStatusActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.lv_tutorship);
        View empty = controller.get().findViewById(R.id.ll_null);
        // The screen starts with no tutorships, so the list gets an adapter while the empty view
        // is shown.
        waitFor(() -> list.getAdapter() != null && empty.getVisibility() == View.VISIBLE);
        // onCreate and onResume each load: let the second answer arrive too
        AppTestSupport.runFor(500);

        // A question added on the server after loading shows only once the screen reloads.
        tutorship("ts1", "", 1);
        // Pausing and resuming triggers that reload; afterwards the list is visible and the empty
        // view gone.
        controller.pause().resume();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void precontractChatShowsTheQuestionAndCancelsIt() {
        tutorship("ts1", "", 1);
        // The chat reads its tutorship through this pid, so it must be set before the screen is
        // created.
        MainApplication.getInstance().setPid("ts1");
        PrecontractChattingActivity screen = Robolectric.setupActivity(PrecontractChattingActivity.class);
        ListView list = screen.findViewById(R.id.lv_tutor_list);
        // The question's title is the first and only message.
        waitFor(() -> list.getAdapter().getCount() == 1);
        View question = list.getAdapter().getView(0, null, list);
        assertEquals("这道几何题怎么做", ((TextView) question.findViewById(R.id.chatting_content_itv)).getText().toString());

        screen.findViewById(R.id.txt_right).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        ListView reasonList = reasons.findViewById(R.id.lv_reason);
        // Checking position 1 makes the server record reasonId "1".
        reasonList.setItemChecked(1, true);
        reasons.findViewById(R.id.btn_right).performClick();

        // Cancelling adds a second entry to the list, sets the status to 2 and shows the re-ask
        // row.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, server.state().tutorships.get("ts1").get("status").getAsInt());
        assertEquals("1", server.state().tutorships.get("ts1").get("reasonId").getAsString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_precontract_tutor).getVisibility());
        // the message list keeps the cancelled request
        waitFor(() -> new ChatMessageUtil(screen).getChatModelList().stream().anyMatch(c -> "辅导已取消!".equals(c.getContent())));
        // The re-ask row opens the appointment screen again.
        screen.findViewById(R.id.rl_precontract_tutor).performClick();
        assertEquals(CounselingAppointmentActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** What the push receiver posts to the open precontract chat when a tutoring push arrives. */
    private static void push(String json) {
        // The activity name addresses the event to the precontract chat, and the JSON is parsed
        // into the MessageModel it reads.
        EventBusModel event = new EventBusModel();
        event.setActivityName("PrecontractChattingActivity");
        event.setObj(JsonUtils.fromJson(json, MessageModel.class));
        EventBus.getDefault().post(event);
    }

    @Test
    public void snatchedQuestionTakesThePupilToTheTeachersChat() {
        JsonObject ts = tutorship("ts1", "", 1);
        MainApplication.getInstance().setPid("ts1");
        PrecontractChattingActivity screen = Robolectric.setupActivity(PrecontractChattingActivity.class);
        waitFor(() -> ((ListView) screen.findViewById(R.id.lv_tutor_list)).getAdapter().getCount() == 1);

        // A type-20 push with a number field shows a dialog with the count of teachers who took
        // the request.
        push("{\"module\":1,\"type\":20,\"pid\":\"ts1\",\"number\":\"3\"}");
        TextView count = ShadowDialog.getLatestDialog().findViewById(R.id.tv_snatching_count);
        assertEquals("有3位老师抢到您的请求", count.getText().toString());

        // a teacher took the question on the server
        ts.addProperty("teacherId", "t1002");
        // A push with status 2 and a voip account makes the screen finish and open
        // ChattingFragment, with ts1 still the current pid.
        push("{\"module\":1,\"type\":20,\"pid\":\"ts1\",\"status\":\"2\",\"voipAccount\":\"voip_zhaomin\"}");
        waitFor(screen::isFinishing);
        Intent chat = nextStarted();
        assertEquals(ChattingFragment.class.getName(), chat.getComponent().getClassName());
        assertEquals("ts1", MainApplication.getInstance().getPid());
    }
}
