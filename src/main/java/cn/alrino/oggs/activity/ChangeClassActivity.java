package cn.alrino.oggs.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.DefaultClassModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.broadcast.SendBoradCast;
import cn.alrino.oggs.constant.Config;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.holder.ViewHolder;
import cn.alrino.oggs.sp.UserSpService;
import cn.alrino.oggs.util.JsonUtils;

/**
 * 切换班级：我加入的班级，点一个设为当前班级；二维码图标显示该班的班级码
 */
public class ChangeClassActivity extends BaseActivity {
	@ViewInject(R.id.top_control)
	private TopControl topcontrol;
	@ViewInject(R.id.lv_choose)
	private ListView lv_choose;
	private List<DefaultClassModel> data = new ArrayList<DefaultClassModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_list);
		ViewUtils.inject(this);
		topcontrol.setTitleText(getString(R.string.change_class));
		topcontrol.setIvBackVisibility(View.VISIBLE);
		mPageName = getString(R.string.change_class);
		lv_choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UserSpService.writeDefaultClass(data.get(position));
				SendBoradCast.SendBroadcast_ChangeClass(ChangeClassActivity.this);
				finish();
			}
		});
		loadClasses();
	}

	private void loadClasses() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", UserSpService.getStirng("token"));
		HttpUtils http = new HttpUtils(10000);
		http.send(HttpRequest.HttpMethod.POST, Config.GET_CLASS_LIST, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				showRequestDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				mDialog.dismiss();
				ResultModel result = JsonUtils.fromJson(responseInfo.result, ResultModel.class);
				if (result.getStatus() == 1) {
					data = parseClasses(result.getResult().toString());
					lv_choose.setAdapter(new ClassAdapter());
				} else if (result.getStatus() == -1) {
					reLogin();
				} else {
					showHint(result.getMessage(), R.drawable.error_icon);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				mDialog.dismiss();
				showHint(getString(R.string.no_connect), R.drawable.error_icon);
			}
		});
	}

	/**
	 * 按学校分组的班级列表展开成班级：[{schoolId, schoolName, schoolLogo, schoolCode, classes:[...]}]
	 */
	public static List<DefaultClassModel> parseClasses(String json) {
		List<DefaultClassModel> list = new ArrayList<DefaultClassModel>();
		try {
			JSONArray schools = new JSONArray(json);
			for (int i = 0; i < schools.length(); i++) {
				JSONObject school = schools.getJSONObject(i);
				JSONArray classes = school.getJSONArray("classes");
				for (int j = 0; j < classes.length(); j++) {
					JSONObject c = classes.getJSONObject(j);
					DefaultClassModel model = new DefaultClassModel();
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
			e.printStackTrace();
		}
		return list;
	}

	// 班级码做成二维码图片，交给ShowClassCodeActivity显示
	private void showClassCode(DefaultClassModel model) {
		try {
			BitMatrix matrix = new QRCodeWriter().encode(model.getClassCode(), BarcodeFormat.QR_CODE, 300, 300);
			Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
			for (int x = 0; x < matrix.getWidth(); x++) {
				for (int y = 0; y < matrix.getHeight(); y++) {
					bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
				}
			}
			File file = new File(getCacheDir(), "class_code_" + model.getClassCode() + ".png");
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			Intent intent = new Intent(this, ShowClassCodeActivity.class);
			intent.putExtra("codeUrl", "file://" + file.getPath());
			intent.putExtra("classCode", model.getClassCode());
			intent.putExtra("schoolName", model.getSchoolName());
			intent.putExtra("gradeName", model.getGradeName());
			intent.putExtra("className", model.getGradeName() + model.getClassName());
			intent.putExtra("schoolLogo", model.getSchoolPic());
			startActivity(intent);
		} catch (WriterException | IOException e) {
			showHint("二维码生成失败", R.drawable.error_icon);
		}
	}

	private class ClassAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(ChangeClassActivity.this).inflate(R.layout.item_change_class, null);
			}
			final DefaultClassModel model = data.get(position);
			TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
			TextView tv_school = ViewHolder.get(convertView, R.id.tv_school);
			tv_name.setText(model.getGradeName() + model.getClassName());
			tv_school.setText(model.getSchoolName());
			ViewHolder.get(convertView, R.id.iv_code).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showClassCode(model);
				}
			});
			return convertView;
		}
	}
}
