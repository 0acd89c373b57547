/*
 * One labelled row of a form whose body is chosen by the styled attribute at index 1: an EditText
 * (0), a two-option RadioGroup (1), a TextView (2) or a second RadioGroup (3). init, which runs
 * only from the two-argument constructor, reads inputType, and setText, getText, focusInput and
 * setHintText then switch on it. Radio choices are saved as numeric codes in selectedRadio or
 * selectedRadio2, and getText returns either those codes as strings or the trimmed text. Focus on
 * the EditText or on the row layout sets the row's selected state, and focusInput uses this to
 * highlight the row after a radio choice.
 */
package cn.alrino.oggs.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.alrino.oggs.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnFocusChange;
import com.lidroid.xutils.view.annotation.event.OnTouch;

/**
 * 资料填写的一行：根据属性显示输入框、文本或单选组
 */
public class ImprovingInformationView extends FrameLayout implements RadioGroup.OnCheckedChangeListener {

	@ViewInject(R.id.tv_left)
	private TextView leftTextView;
	@ViewInject(R.id.ed)
	private EditText editText;
	@ViewInject(R.id.tv_good_at)
	private TextView goodAtTextView;
	@ViewInject(R.id.rg)
	private RadioGroup radioGroup;
	@ViewInject(R.id.rg2)
	private RadioGroup radioGroup2;
	@ViewInject(R.id.rb_left)
	private RadioButton leftRadioButton;
	@ViewInject(R.id.rb_right)
	private RadioButton rightRadioButton;
	@ViewInject(R.id.rb_left2)
	private RadioButton leftRadioButton2;
	@ViewInject(R.id.rb_right2)
	private RadioButton rightRadioButton2;
	//整行的线性布局，选中状态随焦点变化
	@ViewInject(R.id.ll_improving_information)
	private LinearLayout informationLayout;
	//0:editText 1:radioGroup, 2:擅长textview，3：radioGroup2
	private int inputType=-1;
	//1:左边，2：右边
	private int selectedRadio=-1;
	//1:左边，3：右边
	private int selectedRadio2=-1;

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int i) {
		switch (i) {
			case R.id.rb_left:
				selectedRadio=1;
				break;
			case R.id.rb_right:
				selectedRadio=2;
				break;
			case R.id.rb_left2:
				selectedRadio2=1;
				break;
			case R.id.rb_right2:
				selectedRadio2=3;
				break;
		}
		focusInput();
	}

	public ImprovingInformationView(Context context) {
		super(context);
	}

	public ImprovingInformationView(Context context,
									AttributeSet attrs) {
		super(context, attrs);
		init(context,attrs);
	}

	@SuppressLint("Recycle")
	private void init(Context context,AttributeSet attrs) {
		LayoutInflater.from(getContext()).inflate(R.layout.view_improving_information, this);
		ViewUtils.inject(this);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ImprovingInformationView);
		//提示内容
		CharSequence hintText = array.getText(0);
		// With no type attribute, inputType stays -1 and no widget is shown or wired here.
		inputType = array.getInt(1, -1);
		if(inputType!=-1)
		switch (inputType) {
			case 0://editText
				editText.setVisibility(VISIBLE);
				editText.addTextChangedListener(textWatcher);
				break;
			case 1://radioGroup
				radioGroup.setVisibility(VISIBLE);
				radioGroup.setOnCheckedChangeListener(this);
				CharSequence leftText = array.getText(3);
				if(!TextUtils.isEmpty(leftText))
				leftRadioButton.setText(leftText);
				CharSequence rightText = array.getText(4);
				if (!TextUtils.isEmpty(rightText)) {
					rightRadioButton.setText(rightText);
				}
				break;
			case 2://textView
				goodAtTextView.setVisibility(VISIBLE);
				break;
			case 3:
				radioGroup2.setVisibility(VISIBLE);
				radioGroup2.setOnCheckedChangeListener(this);
				CharSequence leftText2 = array.getText(3);
				if(!TextUtils.isEmpty(leftText2))
					leftRadioButton2.setText(leftText2);
				CharSequence rightText2 = array.getText(4);
				if (!TextUtils.isEmpty(rightText2)) {
					rightRadioButton2.setText(rightText2);
				}
				break;
			default:break;
		}
		//全部设置左边的内容
		CharSequence leftText = array.getText(2);
		if(!TextUtils.isEmpty(leftText))setLeftText(leftText.toString());
		//全部设置提示内容
		if(!TextUtils.isEmpty(hintText))setHintText(hintText.toString());
	}
	/**
	 * Only types 0 and 2 take text; a null or empty value clears the widget. For the EditText, the
	 * cursor is moved to the end of the new text.
	 */
	public void setText(String text){
		if(inputType==-1)return;
		switch (inputType){
			case 0:
				if(!TextUtils.isEmpty(text)){
					editText.setText(text);
					editText.setSelection(editText.getText().length());
				}else{
					editText.setText("");
				}
				break;
			case 2:
				if(!TextUtils.isEmpty(text)){
					goodAtTextView.setText(text);
				}else{
					goodAtTextView.setText("");
				}
				break;
			default:break;
		}
	}
	/**
	 * Type 0 focuses the EditText, and every other known type focuses the row layout. Either way,
	 * a focus handler below then marks the row as selected.
	 */
	public void focusInput(){
		if(inputType==-1)return;
		switch (inputType) {
			case 0:
				editText.setFocusable(true);
				editText.setFocusableInTouchMode(true);
				editText.requestFocus();
				editText.findFocus();
				break;
			case 1:
				informationLayout.setFocusable(true);
				informationLayout.setFocusableInTouchMode(true);
				informationLayout.requestFocus();
				informationLayout.findFocus();
				break;
			case 2:
				informationLayout.setFocusable(true);
				informationLayout.setFocusableInTouchMode(true);
				informationLayout.requestFocus();
				informationLayout.findFocus();
				break;
			case 3:
				informationLayout.setFocusable(true);
				informationLayout.setFocusableInTouchMode(true);
				informationLayout.requestFocus();
				informationLayout.findFocus();
				break;
		}
	}
	public void setGoodAtClickListener(OnClickListener clickListener,int what){
		// The tag lets one listener shared by several rows tell, through getTag, which row was
		// clicked.
		goodAtTextView.setTag(Integer.valueOf(what));
		goodAtTextView.setOnClickListener(clickListener);
	}
	//设置按钮的图标
	public void setButtonDrawable(int drawable,int left){
		// left selects a button: 0 is rb_left, 1 rb_right, 2 rb_left2 and 3 rb_right2. Any other
		// value is ignored.
		switch (left){
			case 0:
				leftRadioButton.setButtonDrawable(drawable);
				break;
			case 1:
				rightRadioButton.setButtonDrawable(drawable);
				break;
			case 2:
				leftRadioButton2.setButtonDrawable(drawable);
				break;
			case 3:
				rightRadioButton2.setButtonDrawable(drawable);
		}
	}
	public void setRadioText(String text,int left){
		switch (left){
			case 0:
				leftRadioButton.setText(text);
				break;
			case 1:
				rightRadioButton.setText(text);
				break;
			case 2:
				leftRadioButton2.setText(text);
				break;
			case 3:
				rightRadioButton2.setText(text);
				break;
		}
	}
	@OnFocusChange(R.id.ed)
	public void onInputFocusChange(View v, boolean focus){
		if(focus){
			informationLayout.setSelected(true);
		}else{
			informationLayout.setSelected(false);
		}
	}
	@OnFocusChange(R.id.ll_improving_information)
	public void onLayoutFocusChange(View v, boolean focus){
		if(focus){
			informationLayout.setSelected(true);
		}else{
			informationLayout.setSelected(false);
		}
	}
	/**
	 * Uses the same 0..3 index as setButtonDrawable. check() fires onCheckedChanged, so
	 * setRbSelect(1) checks rb_right, sets selectedRadio to 2, makes getText return "2", and moves
	 * focus to the row.
	 */
	public void setRbSelect(int left){
		switch (left){
			case 0:
				radioGroup.check(R.id.rb_left);
				break;
			case 1:
				radioGroup.check(R.id.rb_right);
				break;
			case 2:
				radioGroup2.check(R.id.rb_left2);
				break;
			case 3:
				radioGroup2.check(R.id.rb_right2);
				break;
		}
	}
	/**
	 * Type 1 returns "1" or "2", type 3 returns "1" or "3", and either returns "-1" before any
	 * choice. Types 0 and 2 return the widget text, trimmed.
	 */
	public String getText(){
		String text="";
		if(inputType==-1)return text;
		switch (inputType) {
			case 0:
				text = editText.getText().toString().trim();
				break;
			case 1:
				text = selectedRadio+"";
				break;
			case 2:
				text = goodAtTextView.getText().toString().trim();
				break;
			case 3:
				text=selectedRadio2+"";
				break;
			default:break;
		}
		return text;
	}
	//设置hint的内容
	public void setHintText(String text){
		switch(inputType){
			case 0:
				editText.setHint(text);
				break;
			case 2:
				goodAtTextView.setHint(text);
				break;
			default:break;
		}
	}
	//设置左边的内容
	public void setLeftText(String text){
		leftTextView.setText(text);
	}

	/**
	 * Takes android.text.InputType flags and affects only the EditText, whatever the row type.
	 */
	public void setInputType(int type) {
		editText.setInputType(type);
	}
	/**
	 * Added only for type 0. It shows the delete icon on the right while the field has text and
	 * removes it when the field is empty, which the touch handler below relies on.
	 */
	TextWatcher textWatcher=new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if(editText.getText().length()>0) {
				Drawable drawable = getResources().getDrawable(R.drawable.delete_icon);
				// 这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				editText.setCompoundDrawables(null, null, drawable, null);// 画在右边
			}else{
				editText.setCompoundDrawables(null, null, null, null);
			}
		}
	};
	@OnTouch(R.id.ed)
	private Boolean onDrawableTouch(final View v, final MotionEvent event) {
		try {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				Rect bounds = editText.getCompoundDrawables()[2].getBounds();
				float x = event.getX();
				if ((x + bounds.width() + editText.getPaddingRight() + 5) >= editText.getWidth()) {
					editText.setText("");
				}
			}
		} catch (Exception e) {
		}
		// Returning false leaves the touch to the EditText's own handling (focus, cursor
		// placement).
		return false;
	}
}
