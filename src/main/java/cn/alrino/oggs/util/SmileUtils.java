/*
 * Pairs each emoji name with the drawable at the same index in EMOJI_ICONS, so the two arrays must
 * keep the same order and length. indexOf finds a name's index by exact match, or returns -1.
 */
package cn.alrino.oggs.util;

import cn.alrino.oggs.R;

/**
 * 表情表：表情文字（如 "[喜欢]"）与表情图片一一对应；FieldEmoji 与 EmojiUtil 都按它转换和显示表情
 */
public class SmileUtils {
	public static final String[] EMOJI_NAMES = { "[喜欢]", "[思考]", "[兔子]", "[疑问]", "[炸鸡和啤酒]",
			"[爱你]", "[菊花]", "[鲜花]" };
	public static final int[] EMOJI_ICONS = { R.drawable.emoji_1, R.drawable.emoji_2, R.drawable.emoji_3,
			R.drawable.emoji_4, R.drawable.emoji_5, R.drawable.emoji_6, R.drawable.emoji_7, R.drawable.emoji_8 };

	/**
	 * 表情文字的序号，不是表情时为 -1
	 */
	public static int indexOf(String name) {
		for (int i = 0; i < EMOJI_NAMES.length; i++) {
			if (EMOJI_NAMES[i].equals(name)) {
				return i;
			}
		}
		return -1;
	}
}
