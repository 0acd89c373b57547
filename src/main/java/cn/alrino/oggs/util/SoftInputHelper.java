/*
 * Asks the InputMethodManager from the view's context whether the input method is active for that
 * view, which is true while the soft keyboard is serving it.
 */
package cn.alrino.oggs.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘状态
 */
public class SoftInputHelper {

    /**
     * 软键盘是否正在为该视图输入
     */
    public boolean isInputActive(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.isActive(view);
    }
}
