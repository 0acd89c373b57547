package cn.alrino.oggs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.alrino.oggs.bean.AllSubjectModel;
import cn.alrino.oggs.bean.MessageModel;
import cn.alrino.oggs.params.StartPhotoParams;
import cn.alrino.oggs.prefs.MessageHelper;
import cn.alrino.oggs.prefs.PrefsHelper2;
import cn.alrino.oggs.prefs.VipHelper;
import cn.alrino.oggs.sp.FirstSpService;
import cn.alrino.oggs.sp.SubjectSpService;
import cn.alrino.oggs.util.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** The main screens' stores: the first-login reward, the start photo's version, the subjects fetched at start. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenRulesTest {

    @Test
    public void rewardPushedIsShownOnce() {
        VipHelper.init(RuntimeEnvironment.getApplication());
        FirstSpService.saveMessage(JsonUtils.fromJson("{\"exp\":\"10.0\",\"money\":\"5\"}", MessageModel.class));
        assertEquals("1", VipHelper.getFlag());
        assertEquals("10.0", VipHelper.getValue("exp"));
        assertEquals("5", VipHelper.getValue("money"));
        VipHelper.setFlag("0");
        assertEquals("0", FirstSpService.getString());
    }

    @Test
    public void startPhotoVersionReadsEmptyUntilStored() {
        assertEquals("", PrefsHelper2.getString("versionCode"));
        PrefsHelper2.putString("versionCode", "3");
        assertEquals("3", PrefsHelper2.getString("versionCode"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void subjectsParsedAtStartAreStored() throws Exception {
        StartPhotoParams parser = new StartPhotoParams(0);
        assertEquals(0, parser.getType());
        Map<Integer, Object> data = parser.parse("{\"data\":[{\"gradeName\":\"小学\",\"pid\":\"1\","
                + "\"subject\":[{\"subjectCode\":\"YW\",\"subjectName\":\"语文\"}]}]}");
        MessageHelper.saveNotices((List<AllSubjectModel>) data.get(0));

        List<AllSubjectModel> stored = SubjectSpService.getAllSubjectFromSp();
        assertEquals("小学", stored.get(0).getGradeName());
        assertEquals("语文", stored.get(0).getSubject().get(0).getSubjectName());

        // 没有 data 的结果：key 0 为空，保存时不动已存的科目
        Map<Integer, Object> none = parser.parse("[]");
        assertTrue(none.isEmpty());
        MessageHelper.saveNotices((List<AllSubjectModel>) none.get(0));
        assertEquals(1, SubjectSpService.getAllSubjectFromSp().size());
        assertNull(parser.parse(null).get(0));
    }
}
