/*
 * Renders HTML text in which img tags name drawable resources, sizes each image to the current
 * text size, and makes links clickable.
 */
package cn.alrino.oggs.control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示带表情的文字：setEmojiText 的参数为 FieldEmoji / EmojiUtil 转好的 html，
 * 表情为 &lt;img src="表情图片名"&gt;，链接为 &lt;a href&gt;
 */
public class EmojiTextView extends TextView {

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private final Html.ImageGetter emojiGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            // Looks up the name as a drawable in this app's package; an id of 0 means there is no
            // such resource.
            int id = getResources().getIdentifier(source, "drawable", getContext().getPackageName());
            if (id == 0) {
                return null;
            }
            Drawable drawable = getResources().getDrawable(id);
            // Square bounds equal to the text size keep emoji in line with the surrounding text.
            int size = (int) getTextSize();
            drawable.setBounds(0, 0, size, size);
            return drawable;
        }
    };

    public void setEmojiText(String text) {
        // Null text is treated as empty.
        setText(Html.fromHtml(text == null ? "" : text, emojiGetter, null));
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
