package cn.alrino.oggs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import cn.alrino.oggs.R;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.DefaultClassModel;
import cn.alrino.oggs.bean.SchoolModel;
import cn.alrino.oggs.business.AllSchoolBusiness;
import cn.alrino.oggs.constant.Config;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.kernel.option.PresenterOption;
import cn.alrino.oggs.kernel.presenter.BasePresenter;
import cn.alrino.oggs.kernel.views.IBaseView;
import cn.alrino.oggs.sp.UserSpService;

/**
 * 选择学校：地区(regionId)内的学校。选定的学校存为MainApplication的selectedClass；
 * 被startActivityForResult打开时返回，否则接着选年级(ChooseGradeActivity)。没有的学校可以申请添加。
 */
public class ChooesSchoolExtraActivity extends BaseActivity implements IBaseView {
	@ViewInject(R.id.top_control)
	private TopControl topcontrol;
	@ViewInject(R.id.lv_choose)
	private ListView lv_choose;
	private List<Object> data = new ArrayList<Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_list);
		ViewUtils.inject(this);
		topcontrol.setTitleText(getString(R.string.choose_school));
		topcontrol.setIvBackVisibility(View.VISIBLE);
		mPageName = getString(R.string.choose_school);
		findViewById(R.id.tv_add_school).setVisibility(View.VISIBLE);
		lv_choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onSchoolClick((SchoolModel) data.get(position));
			}
		});
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", UserSpService.getStirng("token"));
		params.addQueryStringParameter("regionId", getIntent().getStringExtra("regionId"));
		PresenterOption option = new PresenterOption();
		option.setRequestUrl(Config.GetAllSchool);
		option.setParams(params);
		option.setBusiness(new AllSchoolBusiness());
		option.setView(this);
		new BasePresenter(option).getDataFromWebServer();
	}

	@OnClick(R.id.tv_add_school)
	private void addSchool(View v) {
		Intent intent = new Intent(this, AddNewSchoolActivity.class);
		intent.putExtra("regionId", getIntent().getStringExtra("regionId"));
		startActivity(intent);
	}

	private void onSchoolClick(SchoolModel school) {
		DefaultClassModel selected = new DefaultClassModel();
		selected.setSchoolId(school.getCode());
		selected.setSchoolName(school.getName());
		MainApplication.getInstance().setSelectedClass(selected);
		if (getCallingActivity() != null) {
			setResult(RESULT_OK);
			finish();
		} else {
			startActivity(new Intent(this, ChooseGradeActivity.class));
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void bindData(Object value) {
		if (value != null) {
			data = (List<Object>) value;
		}
		List<String> names = new ArrayList<String>();
		for (Object school : data) {
			names.add(((SchoolModel) school).getName());
		}
		lv_choose.setAdapter(new ArrayAdapter<String>(this, R.layout.item_choose_text, R.id.tv_name, names));
	}

	@Override
	public void showLoading() {
		showRequestDialog();
	}

	@Override
	public void hideLoading() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	@Override
	public void showFailure(String msg) {
		hideLoading();
		showHint(msg, R.drawable.error_icon);
	}

	@Override
	public void other(String otherMsg) {
	}

	@Override
	public void getRequestCode(int requestCode) {
	}

	@Override
	public void onTokenInvalidation() {
		reLogin();
	}
}
