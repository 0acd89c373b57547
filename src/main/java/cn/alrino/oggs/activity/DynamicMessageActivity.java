/*
 * Lists stored notification messages of types 3, 5, 9, 14 and 15 and opens a matching screen when
 * one is tapped. onCreate sets up the title, attaches the adapter and then starts a background
 * query. The query's result is posted to handler, which fills the shared data list on the main
 * thread. A MessageModel passed as the "data" extra marks the adapter as showing a new message.
 */
package cn.alrino.oggs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.DynamicAndHomeSchoolAdapter;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.MessageModel;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.util.MessageUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:动态消息
 */
public class DynamicMessageActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	/**
	 * True only between onResume and onPause of an instance.
	 */
	public static boolean	isForeground	= false;
	@ViewInject(R.id.listivew_item)
	private ListView listview;
	@ViewInject(R.id.rl_null)
	private RelativeLayout ll_null;
	private DynamicAndHomeSchoolAdapter adapter;
	@ViewInject(R.id.top_control)
	private TopControl topControl;
	private List<Object> data = new ArrayList<Object>();
	private boolean	isNewMessage = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic);
		ViewUtils.inject(this);
		initTopcontrol();
		initView();
		// initView must run first because initData uses the adapter it creates.
		initData();
	}
	private void initData() {
		MessageModel info = null;
		try {
			// A missing extra leaves info null, and a failed cast is swallowed with the same
			// result, so no new-message mark is set.
			info =(MessageModel)getIntent().getSerializableExtra("data");
		} catch (Exception e) {
		}
		if (info != null) {
			isNewMessage = true;
		}
		adapter.setNewMsg(isNewMessage);
		adapter.notifyDataSetChanged();
		new Thread(){
			@Override
			public void run() {
				super.run();
				// The query runs off the main thread, and its list returns in a message with what
				// 1 because views may only be touched on the main thread.
				List<MessageModel> list = new MessageUtil(DynamicMessageActivity.this).queryAll(3+","+5+","+9+","+14+","+15);
				Message msg = Message.obtain(handler);
				msg.obj = list;
				msg.what =1;
				msg.sendToTarget();
			}
		}.start();
	}
	private void initView() {
		if (adapter == null) {
			adapter = new DynamicAndHomeSchoolAdapter(this,data);
		}
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
	}
	private void initTopcontrol() {
		topControl.setTitleText(getString(R.string.notice));
		topControl.setIvBackVisibility(View.VISIBLE);
		mPageName = getString(R.string.notice);
	}
	@Override
	public void onResume(){
		super.onResume();
		isForeground = true;
	}
	@Override
	public void onPause(){
		super.onPause();
		isForeground = false;
	}
	public Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1 :
					@SuppressWarnings("unchecked")
					List<MessageModel> info = (List<MessageModel>) msg.obj;
					// Each query result replaces the whole list rather than appending to it.
					data.clear();
					for (int i = 0; i < info.size(); i++)
					{
						data.add(info.get(i));
					}
					if (data.size() == 0)
					{
						ll_null.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);
					}
					else
					{
						ll_null.setVisibility(View.GONE);
						listview.setVisibility(View.VISIBLE);
						adapter.notifyDataSetInvalidated();
						isNewMessage = false;
					}
					break;

				default :
					break;
			}
		}
	};
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		MessageModel info = (MessageModel) adapter.getItem(position);
		int type = info.getType();
		// Type 5 is loaded but has no target here, so tapping it does nothing; types 9 and 14 both
		// pass the message pid, under different keys.
		switch (type) {
		case 3:
			startActivity(new Intent(this,CounselingBalanceActivity.class));
			break;

		case 9:
			startActivity(new Intent(this,DynamicInfoActivity.class).putExtra("pid", info.getPid()));
			break;
		case 14:
			startActivity(new Intent(this,HomeWorkDetailActivity.class).putExtra("data", info.getPid()));
			break;
		case 15:
			startActivity(new Intent(this,MyFansActivity.class));
			break;
		default:
			break;
		}
	}
}
