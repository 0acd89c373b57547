/*
 * Shows one conversation. onCreate reads the contact id and name from the intent and registers for
 * EventBus and the ACTION_RECEIVED broadcast. loadChat fills the list from the chat table and
 * reruns on each broadcast. isChatting and isCreat are static flags raised in onResume and lowered
 * in onPause, and onDestroy undoes both registrations.
 */
package cn.alrino.oggs.im.common.ui.chatting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.EventBusModel;
import cn.alrino.oggs.bean.MessageModel;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.db.MessageSqliteOpenHelper;
import cn.alrino.oggs.event.EventBus;
import cn.alrino.oggs.im.common.CCPAppManager;
import cn.alrino.oggs.interfaces.IEventBusListerner;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面（由 CCPAppManager 打开）：对方昵称为标题，列出与对方（voip 账号）的聊天记录，收到云通讯消息时刷新；
 * 推送经 EventBus 送来的辅导更新（模块 1 类型 20）以提示显示其内容
 */
public class ChattingFragment extends BaseActivity implements IEventBusListerner {
    /** 界面在前台（onResume 到 onPause）时为 true */
    public static boolean isChatting = false;
    /** 同 isChatting，推送据此把辅导消息交给本界面 */
    public static boolean isCreat = false;
    @ViewInject(R.id.top_control)
    private TopControl topControl;
    @ViewInject(R.id.lv_chat)
    private ListView lvChat;
    private String contactId;
    private EventBus mEventBus = EventBus.getDefault();

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadChat();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before ViewUtils.inject so that the injected top bar and list exist
        // when they are used below.
        setContentView(R.layout.activity_chatting);
        mEventBus.register(this);
        ViewUtils.inject(this);
        contactId = getIntent().getStringExtra(CCPAppManager.EXTRA_CONTACT_ID);
        String username = getIntent().getStringExtra(CCPAppManager.EXTRA_USERNAME);
        mPageName = username;
        topControl.setTitleText(username);
        topControl.setIvBackVisibility(View.VISIBLE);
        IntentFilter filter = new IntentFilter(IMChattingHelper.ACTION_RECEIVED);
        // The exported-state flag exists from API 33. On those releases the receiver is registered
        // as not exported, so only broadcasts from this app reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        loadChat();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isChatting = true;
        isCreat = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isChatting = false;
        isCreat = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        mEventBus.unregister(this);
    }

    @Override
    public void onEventMainThread(EventBusModel mEventBusModel) {
        // Events meant for other screens are ignored. For this screen the payload must be a
        // MessageModel, or the cast throws.
        if (mEventBusModel != null && "ChattingFragment".equals(mEventBusModel.getActivityName())) {
            showHint(((MessageModel) mEventBusModel.getObj()).getContent(), R.drawable.complete_icon);
        }
    }

    private void loadChat() {
        List<String> contents = new ArrayList<>();
        // A fresh helper is opened and the database is closed after each load, so nothing stays
        // open between broadcasts.
        SQLiteDatabase db = new MessageSqliteOpenHelper(this).getReadableDatabase();
        // Rows match the contact id as text and are ordered by time ascending. If the intent had
        // no contact id, String.valueOf yields "null" and the query matches that literal text.
        Cursor c = db.query("chat", new String[]{"content"}, "voipAccount=?", new String[]{String.valueOf(contactId)},
                null, null, "time");
        while (c.moveToNext()) {
            contents.add(c.getString(0));
        }
        c.close();
        db.close();
        // A new adapter replaces the old one each time, so the list is rebuilt in full rather than
        // appended; for example, 5 stored messages always give 5 rows.
        lvChat.setAdapter(new ArrayAdapter<>(this, R.layout.item_chat, R.id.tv_content, contents));
    }
}
