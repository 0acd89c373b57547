/*
 * Checks utility rules under Robolectric with a plain Application: relative time text from
 * DateUtil, Utils emptiness and MD5, MessageUtil's message and count storage, ChatMessageUtil's
 * tutorship chat rows, and PreferenceHelper's login storage. The message and chat tests store
 * their data through the application context. The preference test clears storage first, so earlier
 * state can't decide isLogin.
 */
package cn.alrino.oggs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.alrino.oggs.bean.ChatModel;
import cn.alrino.oggs.bean.MessageCountModel;
import cn.alrino.oggs.bean.MessageModel;
import cn.alrino.oggs.bean.NewTutorShipListModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.bean.UserModel;
import cn.alrino.oggs.storage.PreferenceHelper;
import cn.alrino.oggs.util.ChatMessageUtil;
import cn.alrino.oggs.util.DateUtil;
import cn.alrino.oggs.util.JsonUtils;
import cn.alrino.oggs.util.MessageUtil;
import cn.alrino.oggs.util.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilRulesTest {

    @Test
    public void dateHelpers() {
        // Each time is built back from now with one extra second, so it falls inside its bucket:
        // 30 s ago is "刚刚", 5 min 1 s ago is "5分钟前", 3 h 1 s ago is "3小时前".
        long now = System.currentTimeMillis();
        assertEquals("刚刚", DateUtil.FormatBBSTime(DateUtil.toTime(now - 30_000)));
        assertEquals("5分钟前", DateUtil.FormatBBSTime(DateUtil.toTime(now - 5 * 60_000 - 1000)));
        assertEquals("3小时前", DateUtil.FormatBBSTime(DateUtil.toTime(now - 3 * 3600_000 - 1000)));
        String today = DateUtil.ShortNowDate();
        // Yesterday is now minus 24 hours as a date, so getDaySub gives 1; a time on that date
        // formats as "昨天" plus the time, an older date as the date alone, and an unparsable date
        // makes getDaySub return -1.
        String yesterday = DateUtil.toTime(now - 24 * 3600_000L, "yyyy-MM-dd");
        assertEquals(1, DateUtil.getDaySub(yesterday, today));
        assertEquals("昨天 00:00", DateUtil.FormatBBSTime(yesterday + " 00:00:00"));
        assertEquals("2020-01-02", DateUtil.FormatBBSTime("2020-01-02 10:00:00"));
        assertEquals(-1, DateUtil.getDaySub("?", today));
    }

    @Test
    public void utilsChecks() {
        assertTrue(Utils.isEmpty(null));
        assertTrue(Utils.isEmpty("  "));
        assertFalse(Utils.isEmpty(" a"));
        // Only blank or null counts as empty, so " a" is not; md5 returns lowercase hex of 32
        // digits.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", Utils.md5("123456"));
    }

    @Test
    public void messagesAndCounts() {
        MessageUtil util = new MessageUtil(RuntimeEnvironment.getApplication());
        // Message a has type 3 and module 1, message b type 7 and module 4; queryAll with "3,5,9"
        // matches only a by its type, and its date 1234 comes back unchanged.
        util.insertMessageData(message("a", 3, 1));
        util.insertMessageData(message("b", 7, 4));
        assertTrue(util.existMessage("a"));
        assertFalse(util.existMessage("c"));
        List<MessageModel> dynamic = util.queryAll("3,5,9");
        assertEquals(1, dynamic.size());
        assertEquals("a", dynamic.get(0).getI());
        assertEquals(1234L, dynamic.get(0).getDate());

        // Each update with a count of 1 adds to the stored count, so two give 2, and the later pid
        // p2 is kept; queryOne with that record returns b, the message with module 4.
        util.updateCountData(new MessageCountModel(1, "p1", "4", "d"));
        util.updateCountData(new MessageCountModel(1, "p2", "4", "d"));
        MessageCountModel homeSchool = util.getCountDate(2);
        assertEquals(2, homeSchool.getCount());
        assertEquals("p2", homeSchool.getPid());
        assertEquals("b", util.queryOne(homeSchool).getI());
        assertEquals(2, util.getMessageCount());
        // An update with a count of 0 brings the total from getMessageCount back to 0.
        util.updateCountData(new MessageCountModel(2, 0, "", "4", ""));
        assertEquals(0, util.getMessageCount());
    }

    @Test
    public void tutorshipChatKeepsItsTutorship() {
        ChatMessageUtil util = new ChatMessageUtil(RuntimeEnvironment.getApplication());
        NewTutorShipListModel tutor = JsonUtils.fromJson(
                "{pid:'t1',title:'数学',teacher:{name:'王老师',voipAccount:'v1'},user:{voipAccount:'u1'}}",
                NewTutorShipListModel.class);
        for (int i = 1; i <= 2; i++) {
            // Both chats carry the same tutorship pid t1, so they merge into one row with a count
            // of 2, and its from and content are those of the second message.
            ChatModel chat = new ChatModel(0, "me", "h", "王老师", "王老师", util.getTurshipCount() + 1, "v1",
                    100L * i, "", "2", "", "", "msg" + i, "");
            chat.setmNewTutorShipListModel(tutor);
            util.updateChatDate(chat);
        }
        List<ChatModel> list = util.getChatModelList();
        assertEquals(1, list.size());
        assertEquals(2, list.get(0).getCount());
        assertEquals("2", list.get(0).getFrom());
        assertEquals("msg2", list.get(0).getContent());
        NewTutorShipListModel saved = list.get(0).getmNewTutorShipListModel();
        assertEquals("t1", saved.getPid());
        assertEquals("王老师", saved.getTeacher().getName());
        assertEquals("u1", saved.getUser().getVoipAccount());
        // After updateTurshipCount the unread total is 0.
        util.updateTurshipCount();
        assertEquals(0, util.getMessageCount());
    }

    @Test
    public void loginStorageAndResultJson() throws Exception {
        PreferenceHelper.init(RuntimeEnvironment.getApplication());
        // A token written alone with putString is not enough for isLogin, and no user or class can
        // be read yet; a saved user is needed for both.
        PreferenceHelper.clear();
        PreferenceHelper.putString("token", "x");
        assertFalse(PreferenceHelper.isLogin());
        assertNull(PreferenceHelper.getUser());
        assertNull(PreferenceHelper.getClassInfo());

        PreferenceHelper.saveUser(JsonUtils.fromJson(
                "{token:'t2',schoolName:'一中',defaultClass:{classId:'c1'}}", UserModel.class));
        assertTrue(PreferenceHelper.isLogin());
        assertEquals("一中", PreferenceHelper.getUser().getSchoolName());
        assertEquals("c1", PreferenceHelper.getClassInfo().getClassId());

        // 界面把 result 再交给 JSONObject 解析，所以它的文本必须是 JSON
        ResultModel result = JsonUtils.parse("{status:1,result:{sign:'s'}}", ResultModel.class);
        assertEquals("s", new JSONObject(result.getResult().toString()).getString("sign"));
    }

    private static MessageModel message(String i, int type, int module) {
        // Builds a message from id, type and module with a fixed date of 1234.
        return JsonUtils.fromJson("{i:'" + i + "',type:" + type + ",module:" + module + ",date:1234}", MessageModel.class);
    }
}
