/*
 * Base for the choosing screens. setupList must run first in onCreate, since it sets the layout
 * and fills the topcontrol and lv_choose fields that subclasses use. Data arrives in two ways:
 * request sends through BasePresenter with a business parser and the result reaches bindData,
 * while loadMyClasses posts directly with HttpUtils and passes parseClasses output to onClasses.
 * The IBaseView callbacks show and hide the request dialog, report failures and start a re-login
 * when the token expires; bindData, onClasses, other and getRequestCode do nothing unless
 * overridden.
 */
package cn.alrino.oggs.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.DefaultClassModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.constant.Config;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.http.callback.ScreenRequestCallBack;
import cn.alrino.oggs.kernel.interfaces.IBaseBusiness;
import cn.alrino.oggs.kernel.option.PresenterOption;
import cn.alrino.oggs.kernel.presenter.BasePresenter;
import cn.alrino.oggs.kernel.views.IBaseView;
import cn.alrino.oggs.sp.UserSpService;

/**
 * 选择页(地区、学校、年级、班级)的共同部分：标题加一个列表，点一行交给onRowClick；
 * 列表数据经BasePresenter由business解析后到bindData，或取我加入的班级到onClasses
 */
public abstract class ChooseListActivity extends BaseActivity implements IBaseView {
	protected TopControl topcontrol;
	protected ListView lv_choose;

	/**
	 * Must run before any use of topcontrol or lv_choose, which stay null until then.
	 */
	protected void setupList(int titleRes) {
		setContentView(R.layout.activity_choose_list);
		topcontrol = (TopControl) findViewById(R.id.top_control);
		lv_choose = (ListView) findViewById(R.id.lv_choose);
		topcontrol.setTitleText(getString(titleRes));
		topcontrol.setIvBackVisibility(View.VISIBLE);
		mPageName = getString(titleRes);
		lv_choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the row position is passed on; subclasses index their own data with it, so
				// the rows shown must follow that data's order.
				onRowClick(position);
			}
		});
	}

	protected abstract void onRowClick(int position);

	protected void request(String url, RequestParams params, IBaseBusiness business) {
		// The token is added here, so callers pass only their own parameters; params must not be
		// null.
		params.addQueryStringParameter("token", UserSpService.getStirng("token"));
		PresenterOption option = new PresenterOption();
		option.setRequestUrl(url);
		option.setParams(params);
		option.setBusiness(business);
		option.setView(this);
		new BasePresenter(option).getDataFromWebServer();
	}

	protected void showNames(List<String> names) {
		// Each name fills tv_name in item_choose_text, in list order.
		lv_choose.setAdapter(new ArrayAdapter<String>(this, R.layout.item_choose_text, R.id.tv_name, names));
	}

	/** 取我加入的班级，交给onClasses */
	protected void loadMyClasses() {
		RequestParams params = new RequestParams();
		// Posts directly with a 10000 ms timeout, without BasePresenter or a business parser.
		params.addQueryStringParameter("token", UserSpService.getStirng("token"));
		new HttpUtils(10000).send(HttpRequest.HttpMethod.POST, Config.GET_CLASS_LIST, params, new ScreenRequestCallBack(this) {
			@Override
			protected void onOk(ResultModel result) {
				// The result body is turned back into a JSON string and parsed below.
				onClasses(parseClasses(result.getResult().toString()));
			}
		});
	}

	protected void onClasses(List<DefaultClassModel> classes) {
	}

	/**
	 * 按学校分组的班级列表展开成班级：[{schoolId, schoolName, schoolLogo, schoolCode, classes:[...]}]
	 */
	public static List<DefaultClassModel> parseClasses(String json) {
		List<DefaultClassModel> list = new ArrayList<DefaultClassModel>();
		try {
			// One school holding two classes gives two models, each repeating that school's
			// fields.
			JSONArray schools = new JSONArray(json);
			for (int i = 0; i < schools.length(); i++) {
				JSONObject school = schools.getJSONObject(i);
				JSONArray classes = school.getJSONArray("classes");
				for (int j = 0; j < classes.length(); j++) {
					JSONObject c = classes.getJSONObject(j);
					DefaultClassModel model = new DefaultClassModel();
					// getString throws when schoolId, schoolName, classId or className is missing;
					// the optString fields become empty strings instead.
					model.setSchoolId(school.getString("schoolId"));
					model.setSchoolName(school.getString("schoolName"));
					model.setSchoolPic(school.optString("schoolLogo"));
					model.setSchoolCode(school.optString("schoolCode"));
					model.setClassId(c.getString("classId"));
					model.setClassName(c.getString("className"));
					model.setClassCode(c.optString("classCode"));
					model.setGradeCode(c.optString("gradeCode"));
					model.setGradeName(c.optString("gradeName"));
					model.setSchoolYear(c.optString("schoolYear"));
					model.setMemberCount(c.optString("memberCount"));
					list.add(model);
				}
			}
		} catch (JSONException e) {
			// An error ends parsing but keeps the models already added, so a bad entry midway
			// returns a partial list.
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public void bindData(Object value) {
	}

	@Override
	public void showLoading() {
		showRequestDialog();
	}

	@Override
	public void hideLoading() {
		// mDialog may be null if no dialog was ever shown, so it is checked before dismiss.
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
