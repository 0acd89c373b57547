/*
 * Bottom popup holding a DatePicker and a submit button, with dates passed in and out as
 * year-month-day text. The constructor parses the start date, falling back to today, and caps the
 * picker at the current time. The caller attaches a submit handler with setSubmitClick and reads
 * the choice with getText. The close button dismisses the popup.
 */
package cn.alrino.oggs.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import cn.alrino.oggs.R;

import java.util.Calendar;

/**
 * 底部弹出的日期选择框，日期格式 yyyy-MM-dd
 */
public class DatePickerDialog extends PopupWindow {
	private DatePicker datePicker;
	private Button btnSubmit;

	/**
	 * @param date 初始日期（yyyy-MM-dd），为空或格式不对时为今天
	 */
	public DatePickerDialog(Context context, String date) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_picker, null);
		datePicker = (DatePicker) view.findViewById(R.id.date_picker);
		btnSubmit = (Button) view.findViewById(R.id.btn_submit);
		view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		Calendar c = Calendar.getInstance();
		// A null date gives no parts, so the check below fails and today is kept.
		String[] parts = date == null ? new String[0] : date.split("-");
		// Accepts exactly three dash-separated parts: a 4-digit year and a 1- or 2-digit month and
		// day, so "2020-3-5" passes.
		if (parts.length == 3 && parts[0].matches("\\d{4}") && parts[1].matches("\\d{1,2}")
				&& parts[2].matches("\\d{1,2}")) {
			// Calendar months start at 0, so the month is reduced by one. Calendar is lenient by
			// default, so an out-of-range day or month rolls into the next month or year.
			c.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
		}
		datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
		// The picker is capped at the present moment, so no future date can be chosen.
		datePicker.setMaxDate(System.currentTimeMillis());
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xffffffff));
	}

	public void setSubmitClick(View.OnClickListener listener) {
		// Only the listener runs on submit; the popup stays open unless the listener dismisses it.
		btnSubmit.setOnClickListener(listener);
	}

	/**
	 * 选中的日期 yyyy-MM-dd
	 */
	public String getText() {
		// Month is 0-based in DatePicker, so 1 is added; year 2020, month 2 and day 5 give
		// "2020-03-05".
		return String.format("%04d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1,
				datePicker.getDayOfMonth());
	}
}
