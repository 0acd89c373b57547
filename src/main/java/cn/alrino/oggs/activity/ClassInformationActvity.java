/*
 * Lists the default class's members in groups and, when a member is tapped, either opens that
 * member's home page or returns the member to the caller. getMemberList sends the request through
 * basePresenter. bindData copies the non-empty groups into data under keys 1, 2 and so on, and
 * initAdapterData binds them to the list. The caller's "from" extra selects what a tap does, and
 * "ClassInfoCode" is passed to the adapter.
 */
package cn.alrino.oggs.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.ClassInformationAdapter;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.ClassInformationDetialModel;
import cn.alrino.oggs.bean.ClassInformationModel;
import cn.alrino.oggs.bean.DefaultClassModel;
import cn.alrino.oggs.bean.TransferModel;
import cn.alrino.oggs.business.ClassInformationBusiness;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.kernel.option.PresenterOption;
import cn.alrino.oggs.kernel.presenter.BasePresenter;
import cn.alrino.oggs.kernel.views.IBaseView;
import cn.alrino.oggs.sp.UserSpService;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class ClassInformationActvity extends BaseActivity implements
		AdapterView.OnItemClickListener, IBaseView {
	/**
	 * Groups keyed from 1 in display order, holding only groups with at least one entity; the
	 * adapter reads from this same map.
	 */
	private Map<Integer, Object> data = new HashMap<Integer, Object>();
	@ViewInject(R.id.lv)
	private ListView lv;
	@ViewInject(R.id.top_control)
	private TopControl topcontrol;
	private ClassInformationAdapter adapter;
	private BasePresenter basePresenter=new BasePresenter();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_information);
		ViewUtils.inject(this);
		initActvityDate();
		getMemberList();
	}

	private void initAdapterData() {
		// A missing extra gives -1.
		int type = getIntent().getIntExtra("ClassInfoCode", -1);
		// The adapter is built on data, so on later calls it only needs notifying.
		if (adapter == null) {
			adapter = new ClassInformationAdapter(this, data, type);
		} else {
			adapter.notifyDataSetChanged();
		}
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
	}

	private void initActvityDate() {
		mPageName=getString(R.string.class_information);
		topcontrol.setTitleText(getString(R.string.class_information));
		topcontrol.setIvBackVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only member rows react to a tap; other item kinds are ignored.
		if (adapter.getItem(position) instanceof ClassInformationDetialModel) {
			// from 1 (set by ClassInfoActivity) opens a home page with the member's username:
			// types 1 and 3 go to the student page and type 2 to the teacher page.
			if (getIntent().getIntExtra("from", -1) == 1) {
				Intent intent = new Intent();
				if (((ClassInformationDetialModel) adapter.getItem(position))
						.getType() == 1
						|| ((ClassInformationDetialModel) adapter
								.getItem(position)).getType() == 3) {
					intent.setClass(ClassInformationActvity.this,
							StudentHomeActivity.class);
				} else if (((ClassInformationDetialModel) adapter
						.getItem(position)).getType() == 2) {
					intent.setClass(ClassInformationActvity.this,
							TeacherHomeActivity.class);
				}
				intent.putExtra("username", ((ClassInformationDetialModel) adapter
								.getItem(position)).getUsername());
				startActivity(intent);
			} else {
				// Any other caller gets the tapped member back with result code 100, and this
				// screen closes.
				Intent intent = new Intent();
				intent.putExtra("data",
						(ClassInformationDetialModel) adapter
								.getItem(position));
				setResult(100, intent);
				finish();
			}
		}
	}

	/**
	 * 获取成员基本信息
	 */
	private void getMemberList() {
		UserSpService.init(this);
		String token = UserSpService.getStirng("token");
		// A stored default class is required, because getClassId is called on it.
		DefaultClassModel defaultClass = UserSpService.getDefaultClass();

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("classId",
				defaultClass.getClassId());
	
		PresenterOption option=new PresenterOption();		
		option.setRequestUrl("http://api.school.example/v30/class/memberList");
		option.setParams(params);
		option.setBusiness(new ClassInformationBusiness());
		option.setView(this);
		basePresenter.setOption(option);
		basePresenter.getDataFromWebServer();
	}

	@Override
	public void showLoading() {
          showRequestDialog();
	}

	@Override
	public void hideLoading() {
		if(mDialog!=null&&mDialog.isShowing()){
			mDialog.dismiss();
		}
	}

	@Override
	public void showFailure(String msg) {
		 showHint(msg,R.drawable.error_icon);
		  if(mDialog!=null&&mDialog.isShowing()){
			  mDialog.dismiss();
		  }
	}

	@Override
	public void getRequestCode(int code) {
		
	}

	@Override
	public void onTokenInvalidation() {
	   reLogin();
	}

	@Override
	public void bindData(Object object) {
		int status;
		// A null response is ignored; status 2 means the session expired.
		if(object!=null){			
			TransferModel info=(TransferModel) object;
			status=info.getStatus();
			if (status == 1){
				Map<Integer, Object> maps=(Map<Integer, Object>) info.getObj();
				// Expects the source map's keys to run from 1 to size. Empty groups are skipped
				// and the rest packed so keys stay consecutive: groups 1 (3 members), 2 (none) and
				// 3 (2 members) become keys 1 and 2.
				int j = 1;
				for (int i = 1; i < maps.size() + 1; i++) {
					if (((ClassInformationModel) maps.get(i)).getEntity().size() != 0) {
						data.put(j++, maps.get(i));
					}
				}
				initAdapterData();
			}else {
				if (status == 2) {
					reLogin();
				} else {
					showHint(info.getMessage(),R.drawable.error_icon);
				}
			}
		}
	}

	@Override
	public void other(String status) {
		
	}
}
