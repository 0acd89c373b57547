/*
 * Exercises parsing and selection rules directly, without a server. The rules covered are subject
 * and response parsing, the sign parser, the grade-and-subject popup and the comment adapter's
 * praise toggle. Each test builds its input from JSON or model constructors, calls the class under
 * test and checks the models or views it produces.
 */
package cn.alrino.oggs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.CommentAdapter;
import cn.alrino.oggs.bean.CommentModel;
import cn.alrino.oggs.bean.AllSubjectModel;
import cn.alrino.oggs.bean.FamousTeacherModel;
import cn.alrino.oggs.bean.MySubjectBusiness;
import cn.alrino.oggs.bean.MySubjectModel;
import cn.alrino.oggs.bean.ReserveTutorshipModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.bean.SignInfoModel;
import cn.alrino.oggs.bean.SubjectModel;
import cn.alrino.oggs.dialog.AndLearnAndSubjectsPopupWindow;
import cn.alrino.oggs.mvp.homepage.SignInCallback;
import cn.alrino.oggs.parser.ResponseParser;
import cn.alrino.oggs.util.JsonUtils;

@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    /**
     * Wraps a status and a raw JSON result into the response shape. The keys are unquoted, so the
     * test relies on JsonUtils parsing leniently, and a null json gives "result:null".
     */
    private static ResultModel result(int status, String json) {
        return JsonUtils.fromJson("{status:" + status + ",result:" + json + "}", ResultModel.class);
    }

    @Test
    public void mySubjectsStopAtAnItemWithoutReadCount() {
        // For type 1 the parsed list is expected to end at the first item without readCount, so
        // only the first of the three items survives.
        MySubjectBusiness business = new MySubjectBusiness(1);
        business.handlerBusiness(result(1, "[{\"pid\":\"31\",\"name\":\"数学\",\"readCount\":4},"
                + "{\"pid\":\"32\",\"name\":\"语文\"},{\"pid\":\"33\",\"name\":\"英语\",\"readCount\":1}]"), 1);
        List<?> data = (List<?>) business.getData();
        // A handled list leaves status 0, and the request code passed to handlerBusiness is kept
        // as given.
        assertEquals(0, business.getStatus());
        assertEquals(1, data.size());
        assertEquals(4, ((MySubjectModel) data.get(0)).getReadCount());
        assertEquals(1, business.getRequestCode());
    }

    @Test
    public void mySubjectsOtherTypesOnlyTrackAnExpiredToken() {
        // Built without a type, a status of -1 is expected to be reset to 0 with no data, whereas
        // type 2 keeps -1 as its status.
        MySubjectBusiness business = new MySubjectBusiness();
        business.handlerBusiness(result(-1, null), 3);
        assertEquals(0, business.getStatus());
        assertNull(business.getData());
        assertEquals(3, business.getRequestCode());

        MySubjectBusiness join = new MySubjectBusiness(2);
        join.handlerBusiness(result(-1, null), 2);
        assertEquals(-1, join.getStatus());
    }

    @Test
    public void responseParserGivesTeachersForType1AndTutorInfoOtherwise() throws Exception {
        // Type 1 parses a JSON array into FamousTeacherModel items.
        List<?> teachers = (List<?>) new ResponseParser(1).parse("[{\"pid\":\"21\",\"name\":\"王老师\"}]");
        assertEquals("王老师", ((FamousTeacherModel) teachers.get(0)).getName());
        // Any other type parses an object into a HashMap whose entry under key 0 is a
        // ReserveTutorshipModel.
        HashMap<?, ?> tutor = (HashMap<?, ?>) new ResponseParser(0).parse("{\"name\":\"李老师\",\"seniority\":3}");
        assertTrue(tutor.get(0) instanceof ReserveTutorshipModel);
    }

    @Test
    public void signParserGivesSignInfoOnlyForHistory() throws Exception {
        // Type 6 turns the body into a SignInfoModel; type 5 returns the body string unchanged.
        SignInfoModel info = (SignInfoModel) new SignInCallback(6).parse("{\"day\":2,\"money\":10,\"exp\":\"20\"}");
        assertEquals(2, info.getDay());
        assertEquals("{}", new SignInCallback(5).parse("{}"));
    }

    @Test
    public void gradeAndSubjectPopupFallsBackToTheFirstAndFollowsTaps() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<Object> grades = new ArrayList<>();
        grades.add(new AllSubjectModel("一年级", "g1", Arrays.asList(new SubjectModel("math", "数学"))));
        grades.add(new AllSubjectModel("二年级", "g2", Arrays.asList(new SubjectModel("math", "数学"), new SubjectModel("chinese", "语文"))));
        AndLearnAndSubjectsPopupWindow popup = new AndLearnAndSubjectsPopupWindow(activity, grades);
        // A second popup is built only to check the default text, which is the first grade plus
        // its first subject, "一年级数学". The first popup stays untouched for the taps below.
        assertEquals("一年级数学", new AndLearnAndSubjectsPopupWindow(activity, grades).getTextStr());

        ListView gradeList = popup.getContentView().findViewById(R.id.lv_and_learn);
        ListView subjectList = popup.getContentView().findViewById(R.id.lv_subject);
        // Tapping the second grade is expected to reload the subject list with that grade's two
        // subjects.
        gradeList.performItemClick(null, 1, 1);
        assertEquals(2, subjectList.getAdapter().getCount());
        // Choosing the second subject gives the text, subject code and grade code all from the
        // tapped entries.
        subjectList.performItemClick(null, 1, 1);
        assertEquals("二年级语文", popup.getTextStr());
        assertEquals("chinese", popup.getSubject());
        assertEquals("g2", popup.getGrades());
    }

    @Test
    public void gradeAndSubjectPopupGivesTheTappedGradesFirstSubject() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<Object> grades = new ArrayList<>();
        grades.add(new AllSubjectModel("一年级", "g1", Arrays.asList(new SubjectModel("math", "数学"))));
        grades.add(new AllSubjectModel("二年级", "g2", Arrays.asList(new SubjectModel("chinese", "语文"), new SubjectModel("math", "数学"))));
        AndLearnAndSubjectsPopupWindow popup = new AndLearnAndSubjectsPopupWindow(activity, grades);
        ((ListView) popup.getContentView().findViewById(R.id.lv_and_learn)).performItemClick(null, 1, 1);
        assertEquals("二年级语文", popup.getTextStr());
        assertEquals("chinese", popup.getSubject());

        // a subject of the first grade, then the second grade
        popup = new AndLearnAndSubjectsPopupWindow(activity, grades);
        ((ListView) popup.getContentView().findViewById(R.id.lv_subject)).performItemClick(null, 0, 0);
        ((ListView) popup.getContentView().findViewById(R.id.lv_and_learn)).performItemClick(null, 1, 1);
        // A subject chosen in the first grade is not carried over: after the switch to the second
        // grade, the popup again reports that grade's first subject and the code g2.
        assertEquals("二年级语文", popup.getTextStr());
        assertEquals("chinese", popup.getSubject());
        assertEquals("g2", popup.getGrades());
    }

    @Test
    public void commentPraiseChangeKeepsCountAndTagsInStep() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One comment with pid "7", 3 praises and praised "1".
        List<CommentModel> data = cn.alrino.oggs.util.JsonUtils.fromJson("[{\"pid\":\"7\",\"content\":\"好\","
                + "\"praiseCount\":3,\"praised\":\"1\"}]", new TypeToken<List<CommentModel>>() {}.getType());
        CommentAdapter adapter = new CommentAdapter(activity, data, null);
        // Action 1 is expected to raise the count by one, from 3 to 4. It is also expected to tag
        // the praise view with the pid and with "2", the action used next.
        adapter.ChangeListData("7", 1);
        View praise = adapter.getView(0, null, null).findViewById(R.id.tv_praise);
        assertEquals("4", ((android.widget.TextView) praise).getText().toString());
        assertEquals("7", praise.getTag(R.id.tag_one));
        assertEquals("2", praise.getTag(R.id.tag_two));
        // Action 2 is expected to return the count to 3, after which praised reads "1".
        adapter.ChangeListData("7", 2);
        assertEquals(3, data.get(0).getPraiseCount());
        assertEquals("1", data.get(0).getPraised());
    }
}
