/*
 * Edits a display name prefilled from the "username" extra; the save text in the top bar checks
 * the name and returns it to the caller.
 */
package cn.alrino.oggs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.control.TopControl;

/**
 * 班级名片：修改在班级里显示的姓名，保存后以结果码1带"name"返回
 */
public class ClassBusinessCardActivity extends BaseActivity {
	@ViewInject(R.id.top_control)
	private TopControl topcontrol;
	@ViewInject(R.id.et_name)
	private EditText et_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_business_card);
		ViewUtils.inject(this);
		topcontrol.setTitleText(getString(R.string.class_business_card));
		topcontrol.setIvBackVisibility(View.VISIBLE);
		topcontrol.setTxtRightStr(getString(R.string.save));
		topcontrol.setTxtRightVisibility(View.VISIBLE);
		mPageName = getString(R.string.class_business_card);
		et_name.setText(getIntent().getStringExtra("username"));
		topcontrol.setTxtRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		String name = et_name.getText().toString().trim();
		// A name that is empty after trimming, including one made only of spaces, is refused and
		// the screen stays open.
		if (name.length() == 0) {
			showHint("请输入姓名", R.drawable.error_icon);
			return;
		}
		// The result code is 1, not RESULT_OK, so the caller must check for 1; the trimmed name
		// goes back under "name".
		setResult(1, new Intent().putExtra("name", name));
		finish();
	}
}
