/*
 * A row of a left icon and an input field, inflated from control_normal_edit, with setters for the
 * field's text, input type, focus and long-press behaviour. highlightError() gives the row the
 * error background and focuses the field. setiRefreshListen() reports to a listener whether the
 * field is empty.
 */
package cn.alrino.oggs.control;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.alrino.oggs.R;
import cn.alrino.oggs.interfaces.IRefreshListen;

/**
 * 左侧图标加输入框的一行
 */
public class NormalEditText extends LinearLayout {
    private ImageView ivLeft;
    private EditText editText;

    public NormalEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.control_normal_edit, this);
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        editText = (EditText) findViewById(R.id.et_input);
    }

    public void setLeftIocn(int resId) {
        ivLeft.setImageResource(resId);
        // The icon is made visible only when a resource is set here.
        ivLeft.setVisibility(VISIBLE);
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    public String getEditStr() {
        return editText.getText().toString();
    }

    public void setFoucs() {
        editText.requestFocus();
        // Moves the cursor to the end of the current text.
        editText.setSelection(editText.getText().length());
    }

    public void setTextString(String text) {
        // setTextString and setInitText both replace the whole text and trigger any registered
        // text watchers.
        editText.setText(text);
    }

    public void setInitText(String text) {
        editText.setText(text);
    }

    /**
     * false 时不能长按（复制、粘贴）
     */
    public void setLongClick(boolean enable) {
        editText.setLongClickable(enable);
    }

    /**
     * 标红这一行并让输入框获得焦点
     */
    public void highlightError() {
        // The error background stays until something else resets the row's background.
        setBackgroundResource(R.color.account_error_bg);
        setFoucs();
    }

    /**
     * 内容是否为空变化时回调 listen.refreshUI(非空, type)
     */
    public void setiRefreshListen(final IRefreshListen listen, final int type) {
        // Each call adds another watcher; earlier ones stay registered.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after every edit, not only when emptiness changes, and passes the same
                // type each time.
                listen.refreshUI(s.length() > 0, type);
            }
        });
    }
}
