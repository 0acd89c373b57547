/*
 * Lists the user's tutors page by page in a pull-to-refresh list: pulling down reloads from page 0
 * and pulling up fetches the next page. getMyTeacherList sends the token, pageIndex and a page
 * size of 10 to a BasePresenter with CounselingAppointmentBusiness(2). Results come back through
 * bindData, which merges them into the data list shared with the adapter. A failed or empty page
 * steps pageIndex back, so the next pull-up asks for the same page again. The "type" extra decides
 * what tapping a tutor does.
 */
package cn.alrino.oggs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.MyTeacherAdapter;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.MyTeacherModel;
import cn.alrino.oggs.business.CounselingAppointmentBusiness;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.kernel.option.PresenterOption;
import cn.alrino.oggs.kernel.presenter.BasePresenter;
import cn.alrino.oggs.kernel.views.IBaseView;
import cn.alrino.oggs.sp.UserSpService;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description:我的条导老师
 * 客户端
 * @ClassName:MyTeacherActivity
 */

public class MyTeacherActivity extends BaseActivity implements IBaseView,PullToRefreshBase.OnRefreshListener2<ListView> {
	@ViewInject(R.id.top_control)
	private TopControl topcontrol;
	
	@ViewInject(R.id.lv_teacher)
	private PullToRefreshListView lv_teacher;
	
	@ViewInject(R.id.ll_null)
	private LinearLayout ll_null;
	
	private String token;
	
	//0=预约，1=更换
	private int type=0;
	
	/**
	 * Set through getRequestCode; bindData acts only when it equals 2, the number this activity
	 * passes to CounselingAppointmentBusiness.
	 */
	private int requestCode=0;
	/**
	 * Zero-based page number, raised before each pull-up request and lowered again when that page
	 * fails or comes back empty.
	 */
	private int pageIndex=0;
	
	private MyTeacherAdapter adapter;
	
	/**
	 * Shared with the adapter by reference, so it is cleared and appended to in place.
	 */
	List<MyTeacherModel> data=new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_teacher);
		ViewUtils.inject(this);
		mPageName = getString(R.string.title_activity_my_teacher);
		topcontrol.setTitleText(getString(R.string.title_activity_my_teacher));
		topcontrol.setIvBackVisibility(View.VISIBLE);
		type=getIntent().getIntExtra("type", 0);
		initDate();
		UserSpService.init(this);
		// Read once at creation and reused for every page request.
		token=UserSpService.getStirng("token");
		lv_teacher.setOnRefreshListener( this);
		// BOTH enables the pull-down reload and the pull-up next page.
		lv_teacher.setMode(PullToRefreshBase.Mode.BOTH);
		getMyTeacherList();
	}


	private void initDate() {
		adapter=new MyTeacherAdapter(this, data);
		lv_teacher.setAdapter(adapter);
		lv_teacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The position is shifted by one to skip the header row that the pull-to-refresh
				// list places before the data, so the first tutor arrives as position 1.
				MyTeacherModel info=(MyTeacherModel)adapter.getItem(position-1);
				if (type==0) {
					// Type 0 passes only the tutor's user id to the reservation screen and closes
					// this list.
					startActivity(new Intent(MyTeacherActivity.this,ReserveTutorshipActivity.class).putExtra("data", info.getUserId()));
					finish();
				}else if(type==1){
					Intent data=new Intent();
					data.putExtra("data", info);
					// Type 1 hands the whole MyTeacherModel back to the caller under "data", with
					// result code 100.
					setResult(100,data);
					finish();
				}
			}
		});
	}

	/**
	 * 初始化我的导师数据
	 */
	private void getMyTeacherList() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("pageIndex", String.valueOf(pageIndex));
		params.addQueryStringParameter("size", "10");
		PresenterOption option = new PresenterOption();
		option.setRequestUrl("http://api.service.example/v30/tutorship/teacher/myteacher");
		option.setBusiness(new CounselingAppointmentBusiness(2));
		option.setParams(params);
		option.setView(this);
		BasePresenter basePresenter = new BasePresenter(option);
		basePresenter.getDataFromWebServer();
	}
	
	@Override
	public void showLoading() {
		// The blocking dialog appears only on the first load while the list is empty; later pages
		// rely on the pull spinner.
		if (data.size()==0) {
			showRequestDialog();
		}
		
	}

	@Override
	public void hideLoading() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		lv_teacher.onRefreshComplete();
	}

	@Override
	public void showFailure(String msg) {
		showHint(msg, R.drawable.error_icon);
		// Rolls back a failed page, so a failed pull-up for page 3 leaves pageIndex at 2.
		if (pageIndex>0) {
			pageIndex--;
		}
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		lv_teacher.onRefreshComplete();
	}

	@Override
	public void getRequestCode(int code) {
		requestCode=code;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void bindData(Object object) {
		if (object != null) {
			lv_teacher.onRefreshComplete();
			if (requestCode==2) {
				Map<Integer, Object> map = (Map<Integer, Object>) object;
				List<MyTeacherModel> mMyTeacherModel=(List<MyTeacherModel>)map.get(0);
				// First load: an empty page shows the ll_null placeholder and hides the list.
				if (data.size()==0) {
					if (mMyTeacherModel.size()==0) {
						ll_null.setVisibility(View.VISIBLE);
						lv_teacher.setVisibility(View.GONE);
						if (pageIndex>0) {
							pageIndex--;
						}
					}else {
						ll_null.setVisibility(View.GONE);
						lv_teacher.setVisibility(View.VISIBLE);
						if (pageIndex==0) {
							data.clear();
						}
						data.addAll(mMyTeacherModel);
						adapter.notifyDataSetChanged();
					}
				}else {
					// Captured before the decrement below. If page 1 comes back empty, pageIndex
					// drops to 0, and reading it afterwards would wrongly clear the list already
					// shown.
					boolean firstPage=pageIndex==0;
					if (mMyTeacherModel.size()==0) {
						showHint(getString(R.string.not_more_data), R.drawable.error_icon);
						if (pageIndex>0) {
							pageIndex--;
						}
					}
					ll_null.setVisibility(View.GONE);
					lv_teacher.setVisibility(View.VISIBLE);
					if (firstPage) {
						data.clear();
					}
					// Appending an empty page leaves the list unchanged.
					data.addAll(mMyTeacherModel);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onTokenInvalidation() {
		reLogin();
		// Stops the spinner here because no data will be bound.
		lv_teacher.onRefreshComplete();
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Resetting to page 0 makes bindData clear the old rows before adding the new ones.
		pageIndex=0;
		getMyTeacherList();
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		pageIndex++;
		getMyTeacherList();
	}
	
	@Override
	public void other(String status) {
		
	}
}
