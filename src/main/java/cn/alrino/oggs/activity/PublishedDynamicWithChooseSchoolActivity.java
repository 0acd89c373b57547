package cn.alrino.oggs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.DefaultClassModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.constant.Config;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.sp.UserSpService;
import cn.alrino.oggs.util.JsonUtils;

/**
 * 发表校内圈时选择发往的学校：我所在班级的学校，选定后以结果码200带"data"返回
 */
public class PublishedDynamicWithChooseSchoolActivity extends BaseActivity {
	@ViewInject(R.id.top_control)
	private TopControl topcontrol;
	@ViewInject(R.id.lv_choose)
	private ListView lv_choose;
	private List<DefaultClassModel> schools = new ArrayList<DefaultClassModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_list);
		ViewUtils.inject(this);
		topcontrol.setTitleText(getString(R.string.choose_school));
		topcontrol.setIvBackVisibility(View.VISIBLE);
		mPageName = getString(R.string.choose_school);
		lv_choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResult(200, new Intent().putExtra("data", schools.get(position)));
				finish();
			}
		});
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", UserSpService.getStirng("token"));
		new HttpUtils(10000).send(HttpRequest.HttpMethod.POST, Config.GET_CLASS_LIST, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ResultModel result = JsonUtils.fromJson(responseInfo.result, ResultModel.class);
				if (result.getStatus() == 1) {
					showSchools(ChangeClassActivity.parseClasses(result.getResult().toString()));
				} else if (result.getStatus() == -1) {
					reLogin();
				} else {
					showHint(result.getMessage(), R.drawable.error_icon);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showHint(getString(R.string.no_connect), R.drawable.error_icon);
			}
		});
	}

	// 同一学校的多个班级只列一次
	private void showSchools(List<DefaultClassModel> classes) {
		List<String> names = new ArrayList<String>();
		for (DefaultClassModel model : classes) {
			if (!names.contains(model.getSchoolName())) {
				names.add(model.getSchoolName());
				schools.add(model);
			}
		}
		lv_choose.setAdapter(new ArrayAdapter<String>(this, R.layout.item_choose_text, R.id.tv_name, names));
	}
}
