/*
 * Login account row that inherits every behaviour of NormalEditText unchanged.
 */
package cn.alrino.oggs.control;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 登录页的账号输入行（与 NormalEditText 相同）
 */
public class NormalLoginEditText extends NormalEditText {

    public NormalLoginEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
