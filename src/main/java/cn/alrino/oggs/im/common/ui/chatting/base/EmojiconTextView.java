/*
 * A TextView subclass that adds no behaviour of its own. Its two-argument constructor is the one
 * that XML layout inflation calls.
 */
package cn.alrino.oggs.im.common.ui.chatting.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示含表情文字的 TextView（表情以系统字体的 emoji 字符显示）
 */
public class EmojiconTextView extends TextView {

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
