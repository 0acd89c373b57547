/*
 * Inflates the same pull-to-refresh list layout and binds a comment adapter to its inner ListView,
 * backed by the data list this class owns. With type 0 the messages are queried on a background
 * thread and delivered through the handler, which replaces the list contents and refreshes the
 * adapter on the handler's thread. Any other type fills the list from the cache instead.
 */
package cn.alrino.oggs.control;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.HomeSchoolCommentAdapter;
import cn.alrino.oggs.bean.MessageModel;
import cn.alrino.oggs.util.CacheUtil;
import cn.alrino.oggs.util.MessageUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentViewPagerView {
	private View view;
	private ListView listview;
	private Activity act;
	private HomeSchoolCommentAdapter adapter;
	private List<Object> data = new ArrayList<Object>();
	private int type = 0;

	public CommentViewPagerView(Activity act, int type) {
		this.act = act;
		this.type = type;
		view = this.act.getLayoutInflater().inflate(
				R.layout.cocah_list_layout, null);
		listview = ((PullToRefreshListView) view.findViewById(R.id.listivew_item)).getRefreshableView();
		initListView();
	}

	public ListView getListview() {
		return listview;
	}

	public HomeSchoolCommentAdapter getAdapter() {
		return adapter;
	}

	public void setMessage(boolean isMessage) {
		if (type == 0) {
			adapter.setNewMsg(isMessage);
		} else {
			adapter.setNewMsg(isMessage);
		}

		adapter.notifyDataSetChanged();
	}

	public void setType(int type) {

		this.type = type;
	}
	/**
	 * Created in a field initializer, so it already exists when the constructor calls
	 * initListView, and it binds to the looper of the thread that constructs this object.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				List<MessageModel> info = (List<MessageModel>) msg.obj;
				// Clearing first makes each delivered result replace, not extend, what is shown.
				data.clear();
				for (int i = 0; i < info.size(); i++) {
					data.add(info.get(i));
				}
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}

		}
	};

	public void initListView() {
		
		// The null check lets initListView be called again without losing the adapter that wraps
		// data.
		if (adapter == null) {
			adapter = new HomeSchoolCommentAdapter(act, data);
		}
		listview.setAdapter(adapter);
		if (type == 0) {
			new Thread() {
				public void run() {
					super.run();					
					List<MessageModel> list = new MessageUtil(act).queryAll("7");					
					Message msg = Message.obtain(handler);
					msg.obj = list;
					msg.what = 1;
					msg.sendToTarget();
				};
			}.start();

		} else {
			if (CacheUtil.hasCache("tribecommentviewpagerview")) {
				List<MessageModel> dynamicAndHomeSchoolModelList = (List<MessageModel>) CacheUtil
						.readCache("tribecommentviewpagerview");
				data.addAll(dynamicAndHomeSchoolModelList);
			}
		}
	}

	public View getView() {
		return view;
	}

	public void setAdatepr() {
		listview.setAdapter(adapter);
	}
}
