/*
 * Checks three parts of the mine and message area. MyTaskBusiness splits the task answer into
 * daily tasks, growth tasks and the account. MyTaskAdapter lays out the two sections, each with
 * its header. SystemMsgAdapter draws its notice row, unread badges and chat rows.
 */
package cn.alrino.oggs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.alrino.oggs.adapter.MyTaskAdapter;
import cn.alrino.oggs.adapter.SystemMsgAdapter;
import cn.alrino.oggs.bean.AccountModel;
import cn.alrino.oggs.bean.ChatModel;
import cn.alrino.oggs.bean.MessageModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.bean.TaskModel;
import cn.alrino.oggs.bean.TransferModel;
import cn.alrino.oggs.business.MyTaskBusiness;
import cn.alrino.oggs.util.JsonUtils;

/** Rules of the mine and message area: the task list's rows, the task answer and the message rows. */
@RunWith(RobolectricTestRunner.class)
public class MineMsgsRulesTest {

    /**
     * Builds a TaskModel from JSON, e.g. task(1, 1, 3, 0, 2.5f) is a module 1 task with 1 of 3
     * done, not completed, and worth 2.5.
     */
    private static TaskModel task(int module, int finished, int total, int completed, float money) {
        return JsonUtils.fromJson("{\"code\":\"T\",\"name\":\"任务\",\"module\":" + module + ",\"finished\":" + finished
                + ",\"total\":" + total + ",\"completed\":" + completed + ",\"money\":" + money + "}", TaskModel.class);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void taskAnswerSplitsDailyAndGrowthTasks() {
        ResultModel result = JsonUtils.fromJson("{\"status\":1,\"result\":{\"account\":{\"balance\":15,\"exp\":20},\"missions\":["
                + "{\"code\":\"A\",\"module\":1},{\"code\":\"B\",\"module\":2},{\"code\":\"C\",\"module\":1}]}}", ResultModel.class);
        MyTaskBusiness business = new MyTaskBusiness();
        // Module 1 missions go to map key 0 and module 2 missions to key 1, each in answer order,
        // and the account goes to key 2.
        business.handlerBusiness(result, 1);

        TransferModel data = (TransferModel) business.getData();
        assertEquals(1, data.getStatus());
        Map<Integer, Object> map = (Map<Integer, Object>) data.getObj();
        List<TaskModel> daily = (List<TaskModel>) map.get(0);
        List<TaskModel> global = (List<TaskModel>) map.get(1);
        assertEquals("A", daily.get(0).getCode());
        assertEquals("C", daily.get(1).getCode());
        assertEquals("B", global.get(0).getCode());
        // The account entry is bound to AccountModel, not left as raw JSON.
        assertEquals(AccountModel.class, map.get(2).getClass());
    }

    @Test
    public void taskRowsHaveOneHeaderPerSection() {
        List<Object> daily = new ArrayList<>(List.of(task(1, 1, 3, 0, 2.5f), task(1, 1, 1, 1, 5f), task(1, 0, 1, 0, 1f)));
        List<Object> global = new ArrayList<>(List.of(task(2, 0, 1, 0, 15f), task(2, 0, 1, 0, 5f)));
        MyTaskAdapter adapter = new MyTaskAdapter(RuntimeEnvironment.getApplication(), daily, global);

        // 3 daily rows plus 2 growth rows plus one header per section gives 7. Positions 0 and 4
        // are headers, and their items are null.
        assertEquals(7, adapter.getCount());
        assertNull(adapter.getItem(0));
        assertSame(daily.get(0), adapter.getItem(1));
        assertNull(adapter.getItem(4));
        assertSame(global.get(0), adapter.getItem(5));

        View first = adapter.getView(1, null, null);
        // Money is shown with a plus sign and without a trailing .0, e.g. 2.5f shows +2.5 and 5f
        // shows +5. Progress is shown as finished/total.
        assertEquals("+2.5", ((TextView) first.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("1/3", ((TextView) first.findViewById(R.id.tv_complete_schedule)).getText().toString());
        View done = adapter.getView(2, null, null);
        assertEquals("+5", ((TextView) done.findViewById(R.id.tv_money)).getText().toString());
        // completed 1 makes the finished mark visible.
        assertEquals(View.VISIBLE, done.findViewById(R.id.is_finish).getVisibility());
        assertEquals("成长任务", ((TextView) adapter.getView(4, null, null).findViewById(R.id.tv_title)).getText().toString());

        // Clearing the daily list also drops its header: no daily rows, plus 1 header and 2 growth
        // rows, gives 3, and the growth items move up to positions 1 and 2.
        daily.clear();
        assertEquals(3, adapter.getCount());
        assertSame(global.get(1), adapter.getItem(2));
    }

    @Test
    public void messageRowsShowBadgesAndNotice() {
        SystemMsgAdapter adapter = new SystemMsgAdapter(RuntimeEnvironment.getApplication());
        List<Object> data = new ArrayList<>();
        data.add(JsonUtils.fromJson("{\"module\":0,\"count\":120,\"content\":\"辅导已开始\",\"time\":0}", ChatModel.class));
        data.add(JsonUtils.fromJson("{\"module\":1,\"count\":3,\"nickName\":\"张老师\",\"content\":\"好的\",\"time\":0}", ChatModel.class));
        adapter.setData(data);
        // Two entries make three rows because row 0 is the notice row placed ahead of the data.
        assertEquals(3, adapter.getCount());

        View top = adapter.getView(0, null, null);
        // With no notice and no dynamic count set, both parts of the top row are hidden.
        assertEquals(View.GONE, top.findViewById(R.id.rl_notice).getVisibility());
        assertEquals(View.GONE, top.findViewById(R.id.tv_dynamic_count).getVisibility());
        MessageModel notice = new MessageModel();
        notice.setName("寒假放假通知");
        notice.setDate(System.currentTimeMillis());
        adapter.setNotice(notice);
        // A dynamic count of 2 makes the top row's badge visible.
        adapter.setDynamiCount(2);
        top = adapter.getView(0, null, null);
        assertEquals("寒假放假通知", ((TextView) top.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, top.findViewById(R.id.tv_dynamic_count).getVisibility());

        View tutorship = adapter.getView(1, null, null);
        // A count of 120 is capped in the badge as 99+, and the module 0 row takes the fixed title
        // 约辅导 instead of a name.
        assertEquals("99+", ((TextView) tutorship.findViewById(R.id.tv_count)).getText().toString());
        assertEquals("约辅导", ((TextView) tutorship.findViewById(R.id.tv_title)).getText().toString());
        View chat = adapter.getView(2, null, null);
        // The module 1 row hides its badge even with a count of 3 and uses the sender's nickName
        // as its title.
        assertEquals(View.GONE, chat.findViewById(R.id.tv_count).getVisibility());
        assertEquals("张老师", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        FrameLayout photo = chat.findViewById(R.id.fl_photo);
        // The chat photo frame is 33/42 the width of the tutorship frame under integer arithmetic,
        // e.g. a 42-pixel frame gives 33.
        assertEquals(photo.getLayoutParams().width, adapter.getView(1, null, null).findViewById(R.id.fl_photo).getLayoutParams().width * 33 / 42);
    }
}
