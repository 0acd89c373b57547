/*
 * Shows a pull-to-refresh list of three fixed sample comment and like entries through
 * HomeSchoolCommentAdapter, under a title bar with a back icon. onCreate must build data before
 * initView, because the adapter is created with that list. initView must also set the layout and
 * inject the views before initTopcontrol touches topControl.
 */
package cn.alrino.oggs.activity;

import android.os.Bundle;
import android.view.View;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.HomeSchoolCommentAdapter;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.DynamicAndHomeSchoolModel;
import cn.alrino.oggs.control.TopControl;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class QuestionsAndAnswerActivity extends BaseActivity {
	@ViewInject(R.id.top_control)
	private TopControl topControl;// 头部标题

	@ViewInject(R.id.lv_information)
	private PullToRefreshListView lv_information;

	private HomeSchoolCommentAdapter adapter;

	private List<Object> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: initView needs data, and initTopcontrol needs the views that initView
		// injects.
		initData();
		initView();
		initTopcontrol();
	}

	/**
	 * Fills the list with fixed DynamicAndHomeSchoolModel samples; the second has no comment
	 * content, only an action.
	 */
	private void initData() {
		data = new ArrayList<Object>();
		DynamicAndHomeSchoolModel infoModel = new DynamicAndHomeSchoolModel();
		infoModel.setName("李明");
		infoModel.setAction("评论");
		infoModel
				.setCommentContent("我是李明,这是我发布的评论,测试一下布局有没有问题.点这条消息可以直接跳到动态详情的评论区,测试结尾换行");
		infoModel.setDate("1990年12月6日 下午7:45");

		DynamicAndHomeSchoolModel infoModel2 = new DynamicAndHomeSchoolModel();
		infoModel2.setName("王芳");
		infoModel2.setAction("赞");
		infoModel2.setDate("2190年11月6日 下午23:45");

		DynamicAndHomeSchoolModel infoModel3 = new DynamicAndHomeSchoolModel();
		infoModel3.setName("陈东");
		infoModel3.setAction("评论");
		infoModel3.setCommentContent("东东说:我是一个大帅比!");
		infoModel3.setDate("2190年11月6日 下午23:45");

		data.add(infoModel);
		data.add(infoModel2);
		data.add(infoModel3);
	}

	private void initView() {
		// The layout is set here rather than in onCreate, so ViewUtils.inject must follow it.
		setContentView(R.layout.activity_dynamic);
		ViewUtils.inject(this);

		adapter = new HomeSchoolCommentAdapter(this, data);

		// Mode.BOTH allows the pull gesture at both the top and the bottom of the list.
		lv_information.setMode(PullToRefreshBase.Mode.BOTH);
		lv_information.setAdapter(adapter);
	};

	/**
	 * 初始化头部控件
	 */
	private void initTopcontrol() {
		topControl.setTitleText(getString(R.string.questions_answers_toptitle));
		topControl.setIvBackVisibility(View.VISIBLE);
		mPageName = getString(R.string.questions_answers_toptitle);
	}
}
