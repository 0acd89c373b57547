/*
 * Full-screen popup for picking a grade from the left list and one of that grade's subjects from
 * the right list. The data list holds AllSubjectModel grades, each with a list of SubjectModel
 * subjects; the left list shows every grade in order, and the right list starts with the first
 * grade's subjects. Row taps record leftModel and rigthModel, and the getters fill in the first
 * grade and its first subject when nothing was tapped. The caller attaches a confirm listener and
 * reads getTextStr, getSubject and getGrades from it. data must hold at least one grade whose
 * subject list is not empty, or the get(0) calls fail.
 */
package cn.alrino.oggs.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.AndLeranAdapter;
import cn.alrino.oggs.adapter.AndLeranAndSubjectAdapter;
import cn.alrino.oggs.bean.AllSubjectModel;
import cn.alrino.oggs.bean.SubjectModel;
import cn.alrino.oggs.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 年级与科目选择 pop
 * 
 */
public class AndLearnAndSubjectsPopupWindow extends PopupWindow {
	private Context context;
	/**
	 * List positions in the left ListView match indexes here, because leftData copies data in the
	 * same order.
	 */
	private List<Object> data;
	private ListView lv_subject;
	private ListView lv_and_learn;
	private Button btn_confrim;
	private AndLeranAdapter leftAdapter;
	private AndLeranAndSubjectAdapter rightAdapter;
	private List<Object> leftData = new ArrayList<Object>();
	private List<Object> rightData = new ArrayList<Object>();
	/**
	 * The list given to the right adapter when it is created, filled with the first grade's
	 * subjects.
	 */
	private List<Object> rightDate = new ArrayList<Object>();
	/**
	 * Null until a grade row is tapped or a getter stores the default.
	 */
	private AllSubjectModel leftModel;
	private SubjectModel rigthModel;

	public AndLearnAndSubjectsPopupWindow(Context context, List<Object> data) {
		this.context = context;
		this.data = data;
		initView();
	}

	private void initView() {
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.popup_and_learn_and_subject, null);
		ImageView iv_close = (ImageView) rootView.findViewById(R.id.iv_close);
		lv_and_learn = (ListView) rootView.findViewById(R.id.lv_and_learn);
		lv_subject = (ListView) rootView.findViewById(R.id.lv_subject);
		btn_confrim = (Button) rootView.findViewById(R.id.btn_confrim);
		// Runs only after the ListViews are found, since each adapter is attached to its list; the
		// left one also measures lv_and_learn.
		initLeftAdapter();
		initRightAdapter();
		setContentView(rootView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.popupAnimation);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setBackgroundDrawable(dw);
		// Returning true consumes every touch on the backdrop, and a finger lifting anywhere on it
		// closes the popup.
		rootView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					dismiss();
				}
				return true;
			}
		});
		iv_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		lv_and_learn.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only when a different grade is tapped: the right list is refilled with that
				// grade's subjects and its highlight reset to the first row. rigthModel is
				// cleared until a subject is tapped.
				if (leftAdapter.getPosition() != position) {
					rigthModel = null;
					leftAdapter.setPosition(position);
					leftAdapter.notifyDataSetChanged();
					rightAdapter.data.clear();
					rightAdapter.data.addAll(((AllSubjectModel) data
							.get(position)).getSubject());
					rightAdapter.setPosition(0);
					rightAdapter.notifyDataSetChanged();
				}
				// Set even when the tapped grade was already highlighted, so a grade that is
				// tapped is always recorded.
				leftModel = (AllSubjectModel) leftAdapter.getItem(position);
			}
		});
		lv_subject.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping the highlighted subject again skips the adapter update but still records
				// the subject below.
				if (rightAdapter.getPosition() != position) {
					rightAdapter.notifyDataSetChanged();
					rightAdapter.setPosition(position);
				}
				rigthModel = (SubjectModel) rightAdapter.getItem(position);
			}
		});
	}

	private void initRightAdapter() {
		// Matches the getters' fallback, which also defaults to the first grade.
		rightDate.addAll(((AllSubjectModel) data.get(0)).getSubject());
		if (rightAdapter == null) {
			rightAdapter = new AndLeranAndSubjectAdapter(context, rightDate);
			lv_subject.setAdapter(rightAdapter);
		} else {
			rightAdapter.notifyDataSetChanged();
		}
	}

	private void initLeftAdapter() {
		// Copies only when empty, so running this again would not add the grades twice.
		if (leftData.size()==0) {
			for (int i = 0; i < data.size(); i++) {
				leftData.add(data.get(i));
			}
		}
		if (leftAdapter == null) {
			leftAdapter = new AndLeranAdapter(context, leftData);
			// Row height comes from a ScreenUtil measurement of lv_and_learn.
			leftAdapter.setHeight(ScreenUtil.getInstants().getWidgetWidthOrHeight(lv_and_learn, false));
			lv_and_learn.setAdapter(leftAdapter);
		} else {
			leftAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The confirm button gets no listener here, so the popup stays open on confirm unless the
	 * caller's listener dismisses it.
	 */
	public void setConfrimClickListener(OnClickListener listener) {
		btn_confrim.setOnClickListener(listener);
	}

	/**
	 * Without a tapped grade this falls back to the first grade, and without a tapped subject to
	 * that grade's first subject. Both are stored, so later getters agree. The result joins grade
	 * name and subject name with no separator.
	 */
	public String getTextStr() {
		if (leftModel == null) {
			leftModel = (AllSubjectModel) data.get(0);
		}
		if (rigthModel == null) {
			rigthModel = (SubjectModel) (leftModel.getSubject()).get(0);
		}
		return leftModel.getGradeName() + rigthModel.getSubjectName();
	}

	/**
	 * Same fallback as getTextStr: the chosen grade's first subject, else the first grade's.
	 */
	public String getSubject() {
		if (rigthModel == null) {
			rigthModel = (SubjectModel) ((leftModel != null ? leftModel
					: (AllSubjectModel) data.get(0)).getSubject()).get(0);
		}
		return rigthModel.getSubjectCode();
	}

	/**
	 * Returns the grade's pid rather than its name; with no grade tapped the first grade is stored
	 * and used.
	 */
	public String getGrades() {
		if (leftModel == null) {
			leftModel = (AllSubjectModel) data.get(0);
		}
		return leftModel.getPid();
	}
}
