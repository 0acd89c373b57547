/*
 * Shows a class's code image together with its school logo, school name, grade and class, and
 * class code. All of these come from six string extras on the launching intent. populateViews
 * reads them, fills the text views and loads both images through Universal Image Loader. Clicking
 * the title bar closes the screen.
 */
package cn.alrino.oggs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.util.ImageLoaderHolder;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 显示班级二维码页面
 * 
 * 
 */
public class ShowClassCodeActivity extends BaseActivity {

	@ViewInject(R.id.parent_layout)
	private LinearLayout parentLayout;

	@ViewInject(R.id.top_control)
	private TopControl titleBar;

	@ViewInject(R.id.iv_school_ico)
	private ImageView schoolImage;

	@ViewInject(R.id.tv_school_name)
	private TextView txt_schoolname;

	@ViewInject(R.id.tv_grade_name)
	private TextView txt_gradename;

	@ViewInject(R.id.tv_class_code)
	private TextView txt_classcode;

	@ViewInject(R.id.iv_code_ico)
	private ImageView imageView;


	private String codeUrl;
	private String classCode;
	private String schoolName;
	private String gradeName;
	private String className;
	private String schoolLogo;

	private void populateViews() {
		// A missing extra reads as null; concatenated labels then show the text "null", so a
		// missing className makes the grade label end in "null".
		codeUrl = getIntent().getStringExtra("codeUrl");
		classCode = getIntent().getStringExtra("classCode");
		schoolName = getIntent().getStringExtra("schoolName");
		gradeName = getIntent().getStringExtra("gradeName");
		className = getIntent().getStringExtra("className");
		schoolLogo = getIntent().getStringExtra("schoolLogo");

		txt_schoolname.setText(schoolName);
		txt_gradename.setText(gradeName + className);
		txt_classcode.setText("班级码  " + classCode);

		// The school logo uses the application's default display options.
		DisplayImageOptions options = MainApplication.getInstance().getDefaultOptions();
		ImageLoader.getInstance().displayImage(schoolLogo, schoolImage,
				options);
		// The code image caches in memory and on disk, and shows two_code_ico when its URI is
		// empty.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.two_code_ico)
				.cacheOnDisc(true)
				.build();
		// The code image is loaded through ImageLoaderHolder.imageLoader rather than
		// ImageLoader.getInstance().
		ImageLoaderHolder.imageLoader.displayImage(codeUrl, imageView,
				options);
	}

	/**
	 * Clicking anywhere on the title bar finishes the activity.
	 */
	@OnClick(R.id.top_control)
	private void onCloseClick(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_class_code_activity);
		ViewUtils.inject(this);
		titleBar.setTitleText(getString(R.string.show_class_code_title));
		pageTitle = getString(R.string.show_class_code_title);
		// Called after ViewUtils.inject, because it writes into the injected views.
		populateViews();
	}
}
