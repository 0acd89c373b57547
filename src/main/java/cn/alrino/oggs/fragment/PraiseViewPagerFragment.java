/*
 * Reads locally stored messages of one type through MessageUtil and shows them with
 * HomeSchoolCommentAdapter. Subclasses change which type is read by overriding messageTypes.
 */
package cn.alrino.oggs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.HomeSchoolCommentAdapter;
import cn.alrino.oggs.base.BaseFragment;
import cn.alrino.oggs.util.MessageUtil;

/**
 * 家校消息、部落的赞页：本地存下的点赞消息(家校8，部落12)
 */
public class PraiseViewPagerFragment extends BaseFragment {

	/** 本页显示的消息类型 */
	protected String messageTypes(int type) {
		// A type argument of 1 gives "12"; any other value, including the 0 used when it is
		// absent, gives "8".
		return type == 1 ? "12" : "8";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		View view = inflater.inflate(R.layout.cocah_list_layout, null);
		ListView listview = ((PullToRefreshListView) view.findViewById(R.id.listivew_item)).getRefreshableView();
		// The query result is copied into a new List<Object> that is handed to the adapter. The
		// argument bundle must exist, as it is read unchecked.
		List<Object> data = new ArrayList<Object>(
				new MessageUtil(getActivity()).queryAll(messageTypes(args.getInt("type", 0))));
		HomeSchoolCommentAdapter adapter = new HomeSchoolCommentAdapter(getActivity(), data);
		adapter.setNewMsg(args.getBoolean("data", false));
		listview.setAdapter(adapter);
		return view;
	}
}
