/*
 * CompoundButton subclass that adds no behaviour; clicks toggle the checked state as
 * CompoundButton does.
 */
package cn.alrino.oggs.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：点击切换，背景随选中状态变化
 */
public class SwitchButton extends CompoundButton {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
