/*
 * Wraps a CommentViewPagerView, passing it the type argument (0 if absent) and the data flag
 * (false if absent), and returns its view. getArguments must not be null, since the bundle is read
 * without a check.
 */
package cn.alrino.oggs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.alrino.oggs.base.BaseFragment;
import cn.alrino.oggs.control.CommentViewPagerView;

/**
 * 家校消息、部落的评论页：参数type(部落为1)，data为true时第一条按新消息显示
 */
public class CommentViewPagerFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		CommentViewPagerView pagerView = new CommentViewPagerView(getActivity(), args.getInt("type", 0));
		pagerView.setMessage(args.getBoolean("data", false));
		return pagerView.getView();
	}
}
