/*
 * Checks the tutorship screens' data and dialog rules under Robolectric:
 * CounselingAppointmentBusiness storing its answer under key 0, TeacherHomeParser reading a
 * teacher home and a null follow answer, DialogManager3's button codes and SnatchingDialog's count
 * text. The dialog tests open a real dialog on a bare activity, find it through ShadowDialog,
 * click or read its views, then dismiss it through the same singleton.
 */
package cn.alrino.oggs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import cn.alrino.oggs.bean.FocusTeacherModel;
import cn.alrino.oggs.bean.NewTeacherHomeModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.business.CounselingAppointmentBusiness;
import cn.alrino.oggs.dialog.DialogManager3;
import cn.alrino.oggs.dialog.SnatchingDialog;
import cn.alrino.oggs.parser.TeacherHomeParser;
import cn.alrino.oggs.util.JsonUtils;

/** Rules the tutorship screens rest on: the counselling answers, the teacher-home parser, the grab dialog. */
@RunWith(RobolectricTestRunner.class)
public class TutorshipRulesTest {

    /**
     * The caller writes the whole envelope, status included; the text is parsed unchanged.
     */
    private static ResultModel result(String json) {
        return JsonUtils.fromJson(json, ResultModel.class);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void counselingAnswersGoToKeyZeroByType() {
        // Request code 1 parses the result as a list of FocusTeacherModel, code 3 keeps only the
        // pid of the result object; both are stored in a map under key 0.
        CounselingAppointmentBusiness teachers = new CounselingAppointmentBusiness(1);
        teachers.handlerBusiness(result("{\"status\":1,\"result\":[{\"pid\":\"f1\",\"name\":\"王丽\",\"tutorshipTotal\":135.0}]}"), 1);
        List<FocusTeacherModel> list = (List<FocusTeacherModel>) ((Map<Integer, Object>) teachers.getData()).get(0);
        assertEquals("王丽", list.get(0).getName());
        assertEquals(1, teachers.getRequestCode());

        CounselingAppointmentBusiness upload = new CounselingAppointmentBusiness(3);
        upload.handlerBusiness(result("{\"status\":1,\"result\":{\"pid\":\"p9\",\"other\":1}}"), 1);
        assertEquals("p9", ((Map<Integer, Object>) upload.getData()).get(0));
    }

    @Test
    public void teacherHomeParserReadsTheHomeAndAnEmptyFollowAnswer() {
        // Type 1 reads a home object with name and follow flag; type 2 returns a model that is not
        // null even for null input.
        NewTeacherHomeModel home = new TeacherHomeParser(1).parse("{\"name\":\"王丽\",\"fans\":3,\"isFollow\":1}");
        assertEquals("王丽", home.getName());
        assertEquals(1, home.getIsFollow());
        assertNotNull(new TeacherHomeParser(2).parse(null));
        assertEquals(3, new TeacherHomeParser(3).getType());
    }

    @Test
    public void reserveDialogReportsRightAsZeroAndLeftAsOne() {
        List<Integer> clicks = new java.util.ArrayList<>();
        // The listener is set after show and still receives the two clicks below.
        DialogManager3.getInstance().show(Robolectric.setupActivity(android.app.Activity.class),
                "剩余时长1分钟", "请充值", "取消", "去充值", 7);
        // Each click is recorded as button * 10 + type, so with type 7 the right button gives 0 *
        // 10 + 7 = 7 and the left gives 1 * 10 + 7 = 17.
        DialogManager3.getInstance().setButtonClickListener((button, type) -> clicks.add(button * 10 + type));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("剩余时长1分钟", ((TextView) dialog.findViewById(R.id.txt_top)).getText().toString());
        dialog.findViewById(R.id.txt_right).performClick();
        dialog.findViewById(R.id.txt_left).performClick();
        assertEquals(List.of(7, 17), clicks);
        DialogManager3.getInstance().dismiss();
    }

    @Test
    public void grabDialogShowsTheNumberOfTeachers() {
        // The count "12" is placed into the sentence, giving "有12位老师抢到您的请求".
        SnatchingDialog.getInstance().creatDialog(Robolectric.setupActivity(android.app.Activity.class), "12", "1");
        TextView count = ShadowDialog.getLatestDialog().findViewById(R.id.tv_snatching_count);
        assertEquals("有12位老师抢到您的请求", count.getText().toString());
        SnatchingDialog.getInstance().dimissDialog();
    }
}
