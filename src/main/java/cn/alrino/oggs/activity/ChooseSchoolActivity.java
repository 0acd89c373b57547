package cn.alrino.oggs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import cn.alrino.oggs.R;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.ProvinceAndCityModel;
import cn.alrino.oggs.business.CityBusiness;
import cn.alrino.oggs.constant.Config;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.kernel.option.PresenterOption;
import cn.alrino.oggs.kernel.presenter.BasePresenter;
import cn.alrino.oggs.kernel.views.IBaseView;
import cn.alrino.oggs.sp.UserSpService;

/**
 * 选择地区：省(本页) -> 市(ChooesLocationActivity) -> 区县(ChooesCountyActivity)。
 * 选定的地区存在MainApplication(regionId、regionName)。被startActivityForResult打开时选定后返回，
 * 否则接着选学校(ChooesSchoolExtraActivity)。
 */
public class ChooseSchoolActivity extends BaseActivity implements IBaseView {
	private static final int REQUEST_NEXT_LEVEL = 1;
	// 市、区县页是本类的子类，控件用findViewById取
	private TopControl topcontrol;
	private ListView lv_choose;
	private List<ProvinceAndCityModel> data = new ArrayList<ProvinceAndCityModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_list);
		topcontrol = (TopControl) findViewById(R.id.top_control);
		lv_choose = (ListView) findViewById(R.id.lv_choose);
		topcontrol.setTitleText(getString(R.string.choose_region));
		topcontrol.setIvBackVisibility(View.VISIBLE);
		mPageName = getString(R.string.choose_region);
		lv_choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onRegionClick(data.get(position));
			}
		});
		loadRegions();
	}

	/** 本页的上级地区，省为"0" */
	protected String parentId() {
		String pid = getIntent().getStringExtra("pid");
		return pid == null ? "0" : pid;
	}

	/** 下一级的页面 */
	protected Class<?> nextLevel() {
		return ChooesLocationActivity.class;
	}

	private void loadRegions() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", UserSpService.getStirng("token"));
		params.addQueryStringParameter("pid", parentId());
		PresenterOption option = new PresenterOption();
		option.setRequestUrl(Config.GetProvince);
		option.setParams(params);
		option.setBusiness(new CityBusiness());
		option.setView(this);
		new BasePresenter(option).getDataFromWebServer();
	}

	private void onRegionClick(ProvinceAndCityModel region) {
		String prefix = getIntent().getStringExtra("regionName");
		String name = prefix == null ? region.getName() : prefix + region.getName();
		if (region.getEnd() == 1) {
			MainApplication.getInstance().setRegionId(region.getCode());
			MainApplication.getInstance().setRegionName(name);
			regionChosen();
		} else {
			Intent intent = new Intent(this, nextLevel());
			intent.putExtra("pid", region.getCode());
			intent.putExtra("regionName", name);
			startActivityForResult(intent, REQUEST_NEXT_LEVEL);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == REQUEST_NEXT_LEVEL && resultCode == RESULT_OK) {
			regionChosen();
		}
	}

	// 地区已存入MainApplication
	private void regionChosen() {
		if (getClass() == ChooseSchoolActivity.class && getCallingActivity() == null) {
			Intent intent = new Intent(this, ChooesSchoolExtraActivity.class);
			intent.putExtra("regionId", MainApplication.getInstance().getRegionId());
			startActivity(intent);
		} else {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void bindData(Object value) {
		if (value != null) {
			data = (List<ProvinceAndCityModel>) value;
		}
		List<String> names = new ArrayList<String>();
		for (ProvinceAndCityModel model : data) {
			names.add(model.getName());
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
