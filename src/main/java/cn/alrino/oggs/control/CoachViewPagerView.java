/*
 * Inflates a pull-to-refresh list layout and fills it with ten fixed coach entries built in code,
 * with no loading from storage or network. Only the first entry is marked as running, and callers
 * embed the inflated view returned by getView.
 */
package cn.alrino.oggs.control;

import android.app.Activity;
import android.view.View;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.MyCoachAdapter;
import cn.alrino.oggs.bean.MyCoachModel;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CoachViewPagerView {
	private View view;
	private Activity act;
	private PullToRefreshListView listview;
	private MyCoachAdapter coachAdapter;
	public CoachViewPagerView(Activity act) {
		this.act = act;
		view = this.act.getLayoutInflater().inflate(R.layout.cocah_list_layout, null);
		listview = (PullToRefreshListView)view.findViewById(R.id.listivew_item);
		initListView();
	}

	public void initListView() {
		List<MyCoachModel> data = new ArrayList<MyCoachModel>();
		for (int i = 0; i < 10; i++) {
			MyCoachModel tmp = new MyCoachModel();
			if (i < 1) {
				tmp.setRuning(true);
			} else {
				tmp.setRuning(false);
			}
			tmp.setIcoUrl("http://img2.imgtn.bdimg.com/it/u=2190763439,127141659&fm=21&gp=0.jpg");
			tmp.setTitle("不要吵正在约" + i);
			tmp.setPostTime("今天" + i + "点");
			tmp.setMemo("啪啪啪，正在打高尔夫球，不要打扰");
			data.add(tmp);
		}
		// The list is built locally and given to a new adapter on each call, so calling
		// initListView again replaces the adapter rather than appending entries.
		coachAdapter = new MyCoachAdapter(act, data);
		listview.setAdapter(coachAdapter);
	}

	public View getView() {
		return view;
	}
}
