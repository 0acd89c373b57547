/*
 * Robolectric tests for joining a class: region, school and grade pickers, the class list, a
 * student joining and a teacher creating a class, applying for a new school, changing class,
 * showing a class code, joining by code, editing the name card, and scanning a QR code. Each test
 * signs in a user of a given type through the base class, builds one screen with the extras it
 * reads, clicks through it, and waits for asynchronous lists. It then checks what was written to
 * `MainApplication`, `UserSpService` or the server's lists, or the activity's result code and
 * intent. Several screens are opened with `forResult` because they return a result and finish.
 */
package cn.alrino.oggs.activity;

import static cn.alrino.oggs.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.alrino.oggs.R;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.bean.DefaultClassModel;
import cn.alrino.oggs.bean.UserChooseAboutInfo;
import cn.alrino.oggs.camera.CameraManager;
import cn.alrino.oggs.sp.UserSpService;

@RunWith(RobolectricTestRunner.class)
public class SchoolJoinTest extends SchoolTestBase {

    /**
     * Builds and sets up the screen, then records a calling component. From then on
     * `getCallingActivity()` returns non-null, as it would if the screen had been started for a
     * result.
     */
    private static <T extends Activity> T forResult(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(activity).setCallingActivity(new ComponentName("cn.alrino.oggs", "caller"));
        return activity;
    }

    @Test
    public void regionPickersStoreTheCountyAndReturn() {
        signIn("13800000001", "1");
        ChooseSchoolActivity provinces = Robolectric.setupActivity(ChooseSchoolActivity.class);
        ListView list = provinces.findViewById(R.id.lv_choose);
        // Two province rows are expected. Tapping the first should start ChooesLocationActivity
        // for a result.
        waitForRows(list, 2);
        assertEquals("湖北省", rowText(list, 0, R.id.tv_name));
        clickRow(list, 0);
        Intent next = shadowOf(provinces).getNextStartedActivityForResult().intent;
        assertEquals(ChooesLocationActivity.class.getName(), next.getComponent().getClassName());

        // The test skips the city screen and opens the county picker directly with the city's
        // `pid` and region name.
        Intent cities = new Intent().putExtra("pid", "4201").putExtra("regionName", "湖北省武汉市");
        ChooesCountyActivity counties = forResult(ChooesCountyActivity.class, cities);
        ListView countyList = counties.findViewById(R.id.lv_choose);
        waitForRows(countyList, 2);
        clickRow(countyList, 0);
        // The first county's id is stored. Its name is appended to the passed region name:
        // "湖北省武汉市" + "武昌区" = "湖北省武汉市武昌区".
        assertEquals("420106", MainApplication.getInstance().getRegionId());
        assertEquals("湖北省武汉市武昌区", MainApplication.getInstance().getRegionName());
        assertEquals(Activity.RESULT_OK, shadowOf(counties).getResultCode());
        assertTrue(counties.isFinishing());
    }

    @Test
    public void schoolAndGradePickersChooseAClass() {
        signIn("13800000002", "1");
        ChooesSchoolExtraActivity schools = forResult(ChooesSchoolExtraActivity.class,
                new Intent().putExtra("regionId", "420106"));
        ListView list = schools.findViewById(R.id.lv_choose);
        waitForRows(list, 2);
        clickRow(list, 0);
        // Tapping a school starts the selected class on `MainApplication` with that school's id.
        assertEquals("s1", MainApplication.getInstance().getSelectedClass().getSchoolId());

        ChooseGradeActivity grades = forResult(ChooseGradeActivity.class, new Intent());
        ListView gradeList = grades.findViewById(R.id.lv_choose);
        waitForRows(gradeList, 3);
        // Tapping a grade replaces the list's 3 grade rows with that grade's 2 classes. That is
        // why the next wait is on a count of exactly 2.
        clickRow(gradeList, 0);
        waitFor(() -> gradeList.getAdapter().getCount() == 2);
        clickRow(gradeList, 1);
        // The second class row yields class id "2", "2班", in "一年级".
        DefaultClassModel chosen = MainApplication.getInstance().getSelectedClass();
        assertEquals("2", chosen.getClassId());
        assertEquals("一年级", chosen.getGradeName());
        assertEquals("2班", chosen.getClassName());
        assertTrue(grades.isFinishing());
    }

    @Test
    public void classListOpensTheJoinScreenWithTheClass() {
        signIn("13800000003", "1");
        UserChooseAboutInfo info = new UserChooseAboutInfo();
        info.setSchoolId("s1");
        info.setSchoolName("武昌实验小学");
        info.setGradeCode("g1");
        info.setGradeName("一年级");
        SchoolAddGradeActivity classes = Robolectric.buildActivity(SchoolAddGradeActivity.class,
                new Intent().putExtra("chooseinfo", info)).setup().get();
        ListView list = classes.findViewById(R.id.grade_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);// two classes and the footer
        // Row 1 is the second class. Its id, "2", is copied into the `chooseinfo` passed to the
        // join screen.
        clickRow(list, 1);
        Intent join = shadowOf(classes).getNextStartedActivityForResult().intent;
        assertEquals(LastAddClassActivity.class.getName(), join.getComponent().getClassName());
        assertEquals("2", ((UserChooseAboutInfo) join.getSerializableExtra("chooseinfo")).getClassId());
    }

    @Test
    public void studentJoinsTheClass() {
        // Type "3" is a student.
        JsonObject user = signIn("13800000004", "3");
        UserChooseAboutInfo info = new UserChooseAboutInfo();
        info.setClassId("1");
        LastAddClassActivity join = Robolectric.buildActivity(LastAddClassActivity.class,
                new Intent().putExtra("chooseinfo", info)).setup().get();
        join.findViewById(R.id.btn_addclass).performClick();
        // Without a name, joining only shows this hint.
        assertEquals("请输入您的姓名", lastHint());

        ((TextView) join.findViewById(R.id.tv_name)).setText("小明");
        join.findViewById(R.id.btn_addclass).performClick();
        waitFor(() -> join.isFinishing());
        assertEquals("1", UserSpService.getDefaultClass().getClassId());
        // No members were seeded, so the new membership is at index 0.
        JsonObject member = server.state().classMembers.get(0);
        assertEquals(user.get("userId"), member.get("userId"));
        assertEquals("小明", member.get("nameCard").getAsString());
        // After joining, the screen is expected to open ChangeClassActivity.
        assertEquals(ChangeClassActivity.class.getName(),
                shadowOf(join).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void teacherCreatesAClass() {
        // Type "2" is a teacher.
        signIn("13800000005", "2");
        Intent intent = new Intent().putExtra("schoolId", "s1").putExtra("gradeId", "g1")
                .putExtra("schoolName", "武昌实验小学").putExtra("gradeName", "一年级");
        AddClassNewClass create = Robolectric.buildActivity(AddClassNewClass.class, intent).setup().get();
        assertEquals("武昌实验小学", ((TextView) create.findViewById(R.id.tv_at_school)).getText().toString());
        EditText name = create.findViewById(R.id.et_add_class);
        name.setText("三");
        create.findViewById(R.id.top_control).performClick();
        // One character is outside the 2–10 length the hint states. "3班", with two characters,
        // passes.
        assertEquals("班级名称为2~10个文字", lastHint());

        name.setText("3班");
        create.findViewById(R.id.top_control).performClick();
        waitFor(() -> create.isFinishing());
        // The newly created class is the last entry in `classes`.
        JsonObject created = server.state().classes.get(server.state().classes.size() - 1);
        assertEquals("3班", created.get("className").getAsString());
        assertEquals("g1", created.get("gradeCode").getAsString());
        // `made` must equal today's date in ISO form (yyyy-MM-dd).
        assertEquals(java.time.LocalDate.now().toString(), created.get("made").getAsString());
    }

    @Test
    public void applyingForANewSchoolWithItsType() {
        signIn("13800000006", "1");
        AddSchoolTypeActivity types = Robolectric.buildActivity(AddSchoolTypeActivity.class,
                new Intent().putExtra("token", UserSpService.getStirng("token"))).setup().get();
        ListView typeList = types.findViewById(R.id.stage_listview);
        waitForRows(typeList, 3);
        // Row 1 of the three school types returns `schoolTypeCode` "2" as its result.
        clickRow(typeList, 1);
        Intent chosen = shadowOf(types).getResultIntent();
        assertEquals("2", chosen.getStringExtra("schoolTypeCode"));

        AddNewSchoolActivity apply = Robolectric.buildActivity(AddNewSchoolActivity.class,
                new Intent().putExtra("regionId", "420106")).setup().get();
        apply.findViewById(R.id.txt_add_school_submit).performClick();
        // Submitting before a type is chosen only shows this hint.
        assertEquals("请选择学校类型", lastHint());

        apply.findViewById(R.id.et_layout).performClick();
        // Tapping the type field starts the picker. Its result is fed back with the picked intent,
        // and code "2" shows as "初中".
        shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivityForResult().intent, 1, chosen);
        assertEquals("初中", ((TextView) apply.findViewById(R.id.tv_txtstatus)).getText().toString());
        ((TextView) apply.findViewById(R.id.et_name)).setText("武昌区新建中学");
        apply.findViewById(R.id.txt_add_school_submit).performClick();
        // The application is sent asynchronously, so the test waits until the server has stored
        // it.
        waitFor(() -> !server.state().schoolApplications.isEmpty());
        JsonObject application = server.state().schoolApplications.get(0);
        assertEquals("武昌区新建中学", application.get("name").getAsString());
        assertEquals("420106", application.get("regionId").getAsString());
    }

    @Test
    public void changingClass() {
        JsonObject user = signIn("13800000007", "1");
        inClass(user, "3", "小红的妈妈");
        ChangeClassActivity change = Robolectric.setupActivity(ChangeClassActivity.class);
        ListView list = change.findViewById(R.id.lv_choose);
        waitForRows(list, 1);
        // The row text joins the grade and class names of class 3.
        assertEquals("初一1班", rowText(list, 0, R.id.tv_name));

        clickRow(list, 0);
        // Tapping the class makes it the stored default class and finishes the screen.
        assertEquals("3", UserSpService.getDefaultClass().getClassId());
        assertTrue(UserSpService.getStirng("defaultClass").contains("\"schoolYear\":\"2025\""));
        assertTrue(change.isFinishing());
    }

    @Test
    public void classCodeShowsTheExtras() {
        Intent code = new Intent().putExtra("classCode", "GGS003").putExtra("schoolName", "武汉市第二中学")
                .putExtra("gradeName", "初一").putExtra("className", "1班");
        ShowClassCodeActivity show = Robolectric.buildActivity(ShowClassCodeActivity.class, code).setup().get();
        // The code follows "班级码" and two spaces, and the grade and class names are joined with no
        // separator.
        assertEquals("班级码  GGS003", ((TextView) show.findViewById(R.id.tv_class_code)).getText().toString());
        assertEquals("初一1班", ((TextView) show.findViewById(R.id.tv_grade_name)).getText().toString());
    }

    @Test
    public void teacherJoinsAClassByItsCode() {
        JsonObject user = signIn("13800000008", "2");
        NewAddClassFirstActivity join = Robolectric.setupActivity(NewAddClassFirstActivity.class);
        // Switches to entering the code by hand.
        join.findViewById(R.id.manual_select).performClick();
        ((EditText) join.findViewById(R.id.et_class_code)).setText("GGS001");
        join.findViewById(R.id.btn_input_done).performClick();
        TextView gradeClass = join.findViewById(R.id.tv_class_name);
        // The class name appears only once the code lookup has answered.
        waitFor(() -> gradeClass.getText().length() > 0);
        assertEquals("一年级1班", gradeClass.getText().toString());

        ((EditText) join.findViewById(R.id.et_name)).setText("王老师");
        // With a name entered, the join button is expected to be visible.
        assertEquals(android.view.View.VISIBLE, join.findViewById(R.id.btn_addclass).getVisibility());
        join.findViewById(R.id.btn_addclass).performClick();
        waitFor(join::isFinishing);
        // The teacher's membership is the last one added.
        JsonObject member = server.state().classMembers.get(server.state().classMembers.size() - 1);
        assertEquals(user.get("userId"), member.get("userId"));
        assertEquals("王老师", member.get("nameCard").getAsString());
    }

    @Test
    public void parentWithoutIdentityRenamesTheClassCard() {
        JsonObject user = signIn("13800000009", "1");
        inClass(user, "1", "小明");
        ClassInfoActivity info = Robolectric.setupActivity(ClassInfoActivity.class);
        TextView name = info.findViewById(R.id.tv_name);
        waitFor(() -> name.getText().length() > 0);
        // Tapping the card starts the name editor for a result. The next call feeds back result
        // code 1 with the new name.
        info.findViewById(R.id.ll_classbusinesscard).performClick();
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, 1,
                new Intent().putExtra("name", "王小明"));
        waitFor(() -> "王小明".equals(name.getText().toString()));
        // `startsWith` is used because the server's stored name card may carry text after the
        // name.
        assertTrue(server.state().classMembers.get(0).get("nameCard").getAsString().startsWith("王小明"));
    }

    @Test
    public void businessCardNeedsAName() {
        ClassBusinessCardActivity card = Robolectric.buildActivity(ClassBusinessCardActivity.class,
                new Intent().putExtra("username", "")).setup().get();
        // With an empty name, the screen shows a hint and stays open.
        card.findViewById(R.id.txt_right).performClick();
        assertEquals("请输入姓名", lastHint());
        assertFalse(card.isFinishing());

        ((EditText) card.findViewById(R.id.et_name)).setText("王小明");
        card.findViewById(R.id.txt_right).performClick();
        // A valid name returns result code 1 with the name in the `name` extra.
        assertEquals(1, shadowOf(card).getResultCode());
        assertEquals("王小明", shadowOf(card).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void scanningAClassCodeReturnsIt() throws Exception {
        // the phone is on silent, so no beep
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // The screen is launched with FLAG_ACTIVITY_CLEAR_TOP.
        Intent intent = new Intent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MipcaActivity scan = Robolectric.buildActivity(MipcaActivity.class, intent).setup().get();
        // Passing null stands in for the surface. After this call the scanner's handler must exist
        // before frames are fed to it.
        scan.surfaceCreated(null);
        assertNotNull(scan.getHandler());
        // An all-zero 64×64 frame is accepted but has no code in it, so after idling the screen
        // must still be open.
        assertTrue(CameraManager.get().previewFrame(new byte[64 * 64], 64, 64));// a blank frame decodes to nothing
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(scan.isFinishing());

        // Encodes "ggs001" as a 200×200 QR matrix, which the loop below turns into a camera frame.
        BitMatrix code = new QRCodeWriter().encode("ggs001", BarcodeFormat.QR_CODE, 200, 200);
        // Each pixel becomes one luminance byte in row-major order, at index y×200+x. For example,
        // x=3, y=2 sits at index 403. Dark modules become 0 and light ones become 255, stored as
        // the byte -1 but read as unsigned.
        byte[] frame = new byte[200 * 200];
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                frame[y * 200 + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        assertTrue(CameraManager.get().previewFrame(frame, 200, 200));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Decoding the code finishes the screen with RESULT_OK and returns the text in the
        // `result` extra.
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("ggs001", shadowOf(scan).getResultIntent().getStringExtra("result"));
    }
}
