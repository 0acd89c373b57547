package cn.alrino.oggs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.ChooseClassAdapter;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.ChooseClassModel;
import cn.alrino.oggs.bean.DefaultClassModel;
import cn.alrino.oggs.bean.UserChooseAboutInfo;
import cn.alrino.oggs.business.ClassBusiness;
import cn.alrino.oggs.constant.Config;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.kernel.option.PresenterOption;
import cn.alrino.oggs.kernel.presenter.BasePresenter;
import cn.alrino.oggs.kernel.views.IBaseView;
import cn.alrino.oggs.sp.UserSpService;

/**
 * 选择年级：MainApplication中选定学校的年级。被startActivityForResult打开时接着在本页选班级，
 * 选定的班级写回selectedClass后返回；否则打开SchoolAddGradeActivity选班级。
 */
public class ChooseGradeActivity extends BaseActivity implements IBaseView {
	@ViewInject(R.id.top_control)
	private TopControl topcontrol;
	@ViewInject(R.id.lv_choose)
	private ListView lv_choose;
	private ChooseClassAdapter adapter;
	private List<ChooseClassModel> data = new ArrayList<ChooseClassModel>();
	private DefaultClassModel selected;
	private ChooseClassModel grade;// 已选年级，为null时列表是年级

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_list);
		ViewUtils.inject(this);
		topcontrol.setTitleText(getString(R.string.choose_grade));
		topcontrol.setIvBackVisibility(View.VISIBLE);
		mPageName = getString(R.string.choose_grade);
		adapter = new ChooseClassAdapter(this);
		selected = MainApplication.getInstance().getSelectedClass();
		if (selected == null) {
			showHint("请先选择学校", R.drawable.error_icon);
			finish();
			return;
		}
		lv_choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onItemChosen(data.get(position));
			}
		});
		load(Config.GETGRADE_GRADELIST, null);
	}

	private void load(String url, String gradeCode) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", UserSpService.getStirng("token"));
		params.addQueryStringParameter("schoolId", selected.getSchoolId());
		if (gradeCode != null) {
			params.addQueryStringParameter("grade", gradeCode);
		}
		PresenterOption option = new PresenterOption();
		option.setRequestUrl(url);
		option.setParams(params);
		option.setBusiness(new ClassBusiness());
		option.setView(this);
		new BasePresenter(option).getDataFromWebServer();
	}

	private void onItemChosen(ChooseClassModel item) {
		if (grade == null && getCallingActivity() == null) {
			UserChooseAboutInfo info = new UserChooseAboutInfo();
			info.setSchoolId(selected.getSchoolId());
			info.setSchoolName(selected.getSchoolName());
			info.setGradeCode(item.getCode());
			info.setGradeName(item.getGradename());
			startActivity(new Intent(this, SchoolAddGradeActivity.class).putExtra("chooseinfo", info));
		} else if (grade == null) {
			grade = item;
			topcontrol.setTitleText(getString(R.string.select_class));
			load(Config.GETCLASS_LIST, item.getCode());
		} else {
			selected.setGradeCode(grade.getCode());
			selected.setGradeName(grade.getGradename());
			selected.setClassId(item.getGradeid());
			selected.setClassName(item.getGradename());
			selected.setClassCode(item.getCode());
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void bindData(Object value) {
		if (value != null) {
			data = (List<ChooseClassModel>) value;
		}
		adapter.setData(data);
		lv_choose.setAdapter(adapter);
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
