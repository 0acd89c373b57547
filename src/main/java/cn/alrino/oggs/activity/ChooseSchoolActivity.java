/*
 * One class serves every region level. Each level reads its parent code from the pid extra, lists
 * the child regions through CityBusiness, and then either stores a final region or opens
 * nextLevel() for a result. When a child returns RESULT_OK, its parent calls regionChosen, so
 * success passes back up one level at a time. At the province screen it either returns to that
 * screen's own caller or opens school choice.
 */
package cn.alrino.oggs.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import cn.alrino.oggs.R;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.bean.ProvinceAndCityModel;
import cn.alrino.oggs.business.CityBusiness;
import cn.alrino.oggs.constant.Config;

/**
 * 选择地区：省(本页) -> 市(ChooesLocationActivity) -> 区县(ChooesCountyActivity)。
 * 选定的地区存在MainApplication(regionId、regionName)。被startActivityForResult打开时选定后返回，
 * 否则接着选学校(ChooesSchoolExtraActivity)。
 */
public class ChooseSchoolActivity extends ChooseListActivity {
	private static final int REQUEST_NEXT_LEVEL = 1;
	private List<ProvinceAndCityModel> data = new ArrayList<ProvinceAndCityModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupList(R.string.choose_region);
		RequestParams params = new RequestParams();
		// pid "0" asks for the top level, the provinces.
		params.addQueryStringParameter("pid", parentId());
		request(Config.GetProvince, params, new CityBusiness());
	}

	/** 本页的上级地区，省为"0" */
	protected String parentId() {
		String pid = getIntent().getStringExtra("pid");
		// No extra means this screen is the top level.
		return pid == null ? "0" : pid;
	}

	/** 下一级的页面 */
	protected Class<?> nextLevel() {
		return ChooesLocationActivity.class;
	}

	@Override
	protected void onRowClick(int position) {
		ProvinceAndCityModel region = data.get(position);
		String prefix = getIntent().getStringExtra("regionName");
		// Names build up along the path: a prefix "Hubei" plus region "Wuhan" gives "HubeiWuhan",
		// with no separator.
		String name = prefix == null ? region.getName() : prefix + region.getName();
		// end equal to 1 marks a region with no lower level, so it is stored and the chain stops
		// here.
		if (region.getEnd() == 1) {
			MainApplication.getInstance().setRegionId(region.getCode());
			MainApplication.getInstance().setRegionName(name);
			regionChosen();
		} else {
			Intent intent = new Intent(this, nextLevel());
			intent.putExtra("pid", region.getCode());
			intent.putExtra("regionName", name);
			// The path name so far is passed on so the next level can extend it.
			startActivityForResult(intent, REQUEST_NEXT_LEVEL);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only a success result continues; backing out of a lower level leaves this screen open.
		if (requestCode == REQUEST_NEXT_LEVEL && resultCode == RESULT_OK) {
			regionChosen();
		}
	}

	// 地区已存入MainApplication
	private void regionChosen() {
		// Only the province screen started without a result request goes on to school choice;
		// every lower level, and a province screen opened for a result, returns RESULT_OK instead.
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
		// A null value keeps the previous list.
		if (value != null) {
			data = (List<ProvinceAndCityModel>) value;
		}
		List<String> names = new ArrayList<String>();
		for (ProvinceAndCityModel model : data) {
			names.add(model.getName());
		}
		showNames(names);
	}
}
