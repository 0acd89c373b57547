/*
 * Recolours given ranges of the text already set on this view, using foreground-colour spans.
 */
package cn.alrino.oggs.control;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.alrino.oggs.bean.PositionModel;

import java.util.List;

/**
 * 文字中指定的几段显示为另一种颜色
 */
public class MGAutoAlignTextView extends TextView {

    public MGAutoAlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 先 setText，再给 positions 中的每一段（起点、长度）设置颜色 */
    public void setCustomRowColor(List<PositionModel> positions, int color) {
        CharSequence text = getText();
        SpannableString span = new SpannableString(text);
        for (PositionModel p : positions) {
            // Ranges with a negative start or running past the end are skipped. For example, 10
            // characters of text accept start 6 with length 4, but not length 5.
            if (p.getStart() >= 0 && p.getStart() + p.getLength() <= text.length()) {
                span.setSpan(new ForegroundColorSpan(color), p.getStart(), p.getStart() + p.getLength(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Replaces the text with the spanned copy; a later setText drops the colours.
        setText(span);
    }
}
