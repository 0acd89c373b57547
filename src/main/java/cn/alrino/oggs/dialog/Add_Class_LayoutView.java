/*
 * Builds the placeholder view shown before a class is joined, with a join button whose tap opens
 * school selection for logged-in users and otherwise shows a BottomDialog offering login or
 * registration. The title, icon and memo are picked when the view is built: a logged-in user whose
 * stored "type" is "3" gets the student text, and every other case gets the parent text. While the
 * bottom dialog is open the host window is set to half alpha, and menuDismissListener sets it back
 * to full when the dialog closes.
 */
package cn.alrino.oggs.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.activity.ChooseSchoolActivity;
import cn.alrino.oggs.activity.LoginActivity;
import cn.alrino.oggs.activity.RegisterActivity;
import cn.alrino.oggs.sp.UserSpService;

public class Add_Class_LayoutView {
	/**
	 * Replaced by a new instance on each showBottomDialog call, so setFunone and setFuntwo must
	 * run after it to reach the dialog being shown.
	 */
	protected BottomDialog menuWindow;
	private LayoutInflater mLayoutInflater;
	private Activity ct;

	public Add_Class_LayoutView(Activity context) {
		ct = context;
		mLayoutInflater = LayoutInflater.from(context);
	}

	public View getAddClassView() {
		// Inflated without a parent, so the full-size layout params are set by hand on the next
		// lines.
		View view = mLayoutInflater.inflate(R.layout.school_no_add_class_layout, null);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(lp);
		ImageView add_class_icon=(ImageView) view.findViewById(R.id.add_class_icon);
		TextView add_class_title=(TextView) view.findViewById(R.id.add_class_title);
		TextView add_class_memo=(TextView) view.findViewById(R.id.add_class_memo);
		TextView add_class_formcode=(TextView) view.findViewById(R.id.add_class_formcode);
		Button add_class_btn=(Button) view.findViewById(R.id.add_class_btn);
		add_class_formcode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG ); //下划线
		add_class_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Login is checked at tap time, so logging in after the view is built changes what
				// the button does, though the texts below stay as first chosen.
				if (UserSpService.isLogin()) {// 判断是否登录
					Intent intent = new Intent(ct, ChooseSchoolActivity.class);
					// Request code 0, so the host activity's onActivityResult receives the chosen
					// school.
					ct.startActivityForResult(intent, 0);
				} else {
					// Must come first: it creates menuWindow, which the two option setters below
					// dereference.
					showBottomDialog(view);
					menuWindow.setFunone(ct.getString(R.string.login_str), new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(ct, LoginActivity.class);
							ct.startActivity(intent);
							ct.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
							// Each option closes the dialog itself, because BottomDialog's buttons
							// do not dismiss on their own.
							menuWindow.dismiss();
						}
					});
					menuWindow.setFuntwo(ct.getString(R.string.register), new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(ct, RegisterActivity.class);
							ct.startActivity(intent);
							ct.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
							menuWindow.dismiss();
						}
					});
				}
			}
		});
		
		if (UserSpService.isLogin()) {// 判断是否登录
			// Only the exact string "3" selects the student text; any other stored type falls
			// through to the parent text.
			if(UserSpService.getStirng("type").equals("3")){
				add_class_title.setText("Hi，这位同学，你的班级在这里");
				add_class_icon.setImageResource(R.drawable.add_class_student);
				add_class_memo.setText("每日作业提醒、班级话题！\n你的小伙伴在这里等你尽情畅聊！");
			}else{
				add_class_title.setText("你孩子的班级圈");
				add_class_icon.setImageResource(R.drawable.add_class_parents);
				add_class_memo.setText("及时了解孩子校内生活情况！老师在这里等你！\n赶快加入了解孩子的成长点滴！");
			}
		}else{
			add_class_title.setText("你孩子的班级圈");
			add_class_icon.setImageResource(R.drawable.add_class_parents);
			add_class_memo.setText("及时了解孩子校内生活情况！老师在这里等你！\n赶快加入了解孩子的成长点滴！");
		}
		
		add_class_formcode.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
			}
		});
		return view;
	}

	protected void showBottomDialog(View view) {
		// Dims the page behind the dialog; the matching reset to 1 runs in menuDismissListener.
		backgroundAlpha(0.5f);
		menuWindow = new BottomDialog(ct);
		menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		menuWindow.setOnDismissListener(new menuDismissListener());
	}

	/**
	 * Runs on every dismissal path, whether the close button, a tap on the backdrop or an option
	 * handler, so the window alpha is always restored.
	 */
	public class menuDismissListener implements OnDismissListener {
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

	/**
	 * Changes the whole window's alpha, not a separate overlay; FLAG_DIM_BEHIND stays set and only
	 * the alpha moves between 0.5 and 1.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = ct.getWindow().getAttributes();
		ct.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		lp.alpha = bgAlpha;
		ct.getWindow().setAttributes(lp);
	}
}
