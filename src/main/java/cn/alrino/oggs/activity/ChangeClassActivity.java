package cn.alrino.oggs.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.MyBaseAdapter;
import cn.alrino.oggs.bean.DefaultClassModel;
import cn.alrino.oggs.broadcast.SendBoradCast;
import cn.alrino.oggs.holder.ViewHolder;
import cn.alrino.oggs.sp.UserSpService;

/**
 * 切换班级：我加入的班级，点一个设为当前班级；二维码图标显示该班的班级码
 */
public class ChangeClassActivity extends ChooseListActivity {
	private List<DefaultClassModel> data = new ArrayList<DefaultClassModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupList(R.string.change_class);
		loadMyClasses();
	}

	@Override
	protected void onClasses(List<DefaultClassModel> classes) {
		data = classes;
		lv_choose.setAdapter(new ClassAdapter());
	}

	@Override
	protected void onRowClick(int position) {
		UserSpService.writeDefaultClass(data.get(position));
		SendBoradCast.SendBroadcast_ChangeClass(this);
		finish();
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

	private class ClassAdapter extends MyBaseAdapter<DefaultClassModel> {
		ClassAdapter() {
			super(ChangeClassActivity.this, ChangeClassActivity.this.data);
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
