/*
 * Checks the data rules the school screens use, under Robolectric. It covers how the class
 * businesses turn a ResultModel into data, how the photo grid adapters count their cells, how
 * ChooseListActivity flattens schools into one list of classes, and how CacheUtil keeps objects by
 * key. The result helper wraps a status and a raw result text in the usual envelope and parses it
 * with JsonUtils, so each business test feeds handlerBusiness the shape a server answer has.
 */
package cn.alrino.oggs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cn.alrino.oggs.activity.ChooseListActivity;
import cn.alrino.oggs.adapter.CropGridViewAdapter;
import cn.alrino.oggs.adapter.PublishedDynamicAdapter;
import cn.alrino.oggs.bean.ClassInfoModel;
import cn.alrino.oggs.bean.ClassInformationModel;
import cn.alrino.oggs.bean.DefaultClassModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.bean.TransferModel;
import cn.alrino.oggs.business.ClassInfoBusiness;
import cn.alrino.oggs.business.ClassInformationBusiness;
import cn.alrino.oggs.util.CacheUtil;
import cn.alrino.oggs.util.JsonUtils;

/** Rules the school screens rest on: the businesses' parsing, grid counts, class lists and the cache. */
@RunWith(RobolectricTestRunner.class)
public class SchoolRulesTest {

    /**
     * The envelope uses unquoted keys and single quotes, so JsonUtils has to accept lenient JSON;
     * json is inserted as it is, so passing "null" gives a null result.
     */
    private static ResultModel result(int status, String json) {
        return JsonUtils.fromJson("{status:" + status + ",message:'ok',result:" + json + "}", ResultModel.class);
    }

    @Test
    public void classDetailAndProfileAnswersAreToldApart() {
        // The constructor argument comes back as the request code and decides how the result is
        // read: code 1 parses the class detail with its two members, code 2 leaves the data null
        // for a null result.
        ClassInfoBusiness detail = new ClassInfoBusiness(1);
        detail.handlerBusiness(result(1, "{\"className\":\"1班\",\"nameCard\":\"小明的爸爸\",\"members\":[{\"username\":\"a\"},{\"username\":\"b\"}]}"), 1);
        assertEquals(1, detail.getRequestCode());
        assertEquals(2, ((ClassInfoModel) detail.getData()).getList().size());
        ClassInfoBusiness profile = new ClassInfoBusiness(2);
        profile.handlerBusiness(result(1, "null"), 1);
        assertEquals(2, profile.getRequestCode());
        assertNull(profile.getData());
    }

    @Test
    public void membersAreGroupedTeachersFirst() {
        ClassInformationBusiness business = new ClassInformationBusiness();
        // The member with type 2 lands in group 1 and the one with type 1 in group 2, so teachers
        // come first; type 9 fits neither, and group 3 exists but is empty.
        business.handlerBusiness(result(1, "[{\"username\":\"p\",\"type\":1},{\"username\":\"t\",\"type\":2},{\"username\":\"x\",\"type\":9}]"), 1);
        @SuppressWarnings("unchecked")
        Map<Integer, Object> groups = (Map<Integer, Object>) ((TransferModel) business.getData()).getObj();
        assertEquals("t", ((ClassInformationModel) groups.get(1)).getEntity().get(0).getUsername());
        assertEquals("p", ((ClassInformationModel) groups.get(2)).getEntity().get(0).getUsername());
        assertTrue(((ClassInformationModel) groups.get(3)).getEntity().isEmpty());
    }

    @Test
    public void photoGridsAddACellUntilFull() {
        // Nine null entries fill the grid: with nine items the count is 9, and after one is
        // removed it is still 9 because an add cell is appended while the grid is below its limit.
        List<Object> nine = new ArrayList<>(Arrays.asList(new Object[9]));
        Handler handler = new Handler(Looper.getMainLooper());
        assertEquals(9, new PublishedDynamicAdapter(RuntimeEnvironment.getApplication(), nine, handler, 0).getCount());
        nine.remove(0);
        assertEquals(9, new PublishedDynamicAdapter(RuntimeEnvironment.getApplication(), nine, handler, 0).getCount());

        // Two items plus the add cell give a count of 3; in delete state the add cell is dropped,
        // leaving 2, and position 2 then has no item.
        CropGridViewAdapter crop = new CropGridViewAdapter(RuntimeEnvironment.getApplication(), null, 3, 0, 0,
                new ArrayList<>(Arrays.asList("a", "b")));
        assertEquals(3, crop.getCount());
        crop.setDeleteState(true);
        assertEquals(2, crop.getCount());
        assertNull(crop.getItem(2));
    }

    @Test
    public void myClassesAreListedSchoolBySchool() {
        // Classes from all schools come out as one flat list in input order, each carrying its
        // school: two from s1, then one from s2 at index 2.
        List<DefaultClassModel> classes = ChooseListActivity.parseClasses("[{\"schoolId\":\"s1\",\"schoolName\":\"一小\",\"classes\":["
                + "{\"classId\":\"1\",\"className\":\"1班\"},{\"classId\":\"2\",\"className\":\"2班\"}]},"
                + "{\"schoolId\":\"s2\",\"schoolName\":\"二中\",\"classes\":[{\"classId\":\"3\",\"className\":\"1班\"}]}]");
        assertEquals(3, classes.size());
        assertEquals("s2", classes.get(2).getSchoolId());
        assertEquals("2", classes.get(1).getClassId());
    }

    @Test
    public void cacheKeepsObjectsUntilRemoved() {
        // The key must be absent at the start, and after removeCache readCache returns null rather
        // than the old list.
        assertFalse(CacheUtil.hasCache("schoolRules"));
        CacheUtil.writeCache("schoolRules", new ArrayList<>(Arrays.asList("a", "b")));
        assertEquals(Arrays.asList("a", "b"), CacheUtil.readCache("schoolRules"));
        CacheUtil.removeCache("schoolRules");
        assertNull(CacheUtil.readCache("schoolRules"));
    }
}
