/*
 * A lazily created singleton keeps the activity and EditText from the last init. The page
 * listeners, the delete key and the keyboard calls all use those fields, so init must run first,
 * and a later init points all of them at the new input. init splits SmileUtils.EMOJI_NAMES into
 * pages of PAGE_SIZE, builds one GridView and one dot per page, and serves the prebuilt pages
 * through a PagerAdapter.
 */
package cn.alrino.oggs.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import cn.alrino.oggs.R;

/**
 * 表情面板与表情文字：init 把 SmileUtils 的表情按页放进 ViewPager（每页末尾一个删除键，
 * 页码点放在 llEmoji），点表情把表情文字插入输入框；toEmoji 把用户输入转成 EmojiTextView 的 html
 */
public class EmojiUtil {
    private static final int PAGE_SIZE = 20;
    private static EmojiUtil instance;
    private Activity activity;
    private EditText editText;

    public static EmojiUtil getInstance() {
        if (instance == null) {
            instance = new EmojiUtil();
        }
        return instance;
    }

    public void init(Activity activity, LinearLayout llEmoji, ViewPager viewPager, EditText editText) {
        this.activity = activity;
        this.editText = editText;
        final List<View> pages = new ArrayList<>();
        // The dots are cleared first, so a repeated init does not keep the old ones.
        llEmoji.removeAllViews();
        for (int start = 0; start < SmileUtils.EMOJI_NAMES.length; start += PAGE_SIZE) {
            // Example: 45 names give the ranges 0-20, 20-40 and 40-45, which with the delete key
            // added make 21, 21 and 6 cells.
            pages.add(createPage(start, Math.min(start + PAGE_SIZE, SmileUtils.EMOJI_NAMES.length)));
            ImageView dot = new ImageView(activity);
            dot.setImageResource(R.drawable.emoji_dot);
            llEmoji.addView(dot);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The pages are prebuilt Views that act as their own keys, which is why
                // isViewFromObject compares identity; destroyItem removes a page before the pager
                // adds it again.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void initData(Activity activity, LinearLayout llEmoji, ViewPager viewPager, EditText editText) {
        init(activity, llEmoji, viewPager, editText);
    }

    /** 一页表情：start 到 end 的表情，最后一格为删除键 */
    private View createPage(final int start, final int end) {
        final List<Integer> icons = new ArrayList<>();
        for (int i = start; i < end; i++) {
            icons.add(SmileUtils.EMOJI_ICONS[i]);
        }
        icons.add(R.drawable.emoji_delete);
        GridView grid = new GridView(activity);
        grid.setNumColumns(7);
        grid.setAdapter(new ArrayAdapter<Integer>(activity, 0, icons) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView icon = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                icon.setImageResource(getItem(position));
                return icon;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The delete key is always the last cell; every other position is offset by start
                // to index the shared name array.
                if (position == icons.size() - 1) {
                    deleteBeforeCursor();
                } else {
                    editText.getText().insert(editText.getSelectionStart(), SmileUtils.EMOJI_NAMES[start + position]);
                }
            }
        });
        return grid;
    }

    /** 删除光标前的一个表情文字或一个字 */
    private void deleteBeforeCursor() {
        int cursor = editText.getSelectionStart();
        if (cursor <= 0) {
            return;
        }
        String before = editText.getText().toString().substring(0, cursor);
        int from = cursor - 1;
        int open = before.lastIndexOf('[');
        // If the text before the cursor ends with a bracketed name that SmileUtils knows,
        // everything from its last [ is removed; otherwise one char is. With [abc] as a known
        // name, "hi[abc]" with the cursor at the end loses 5 chars.
        if (before.endsWith("]") && open >= 0 && SmileUtils.indexOf(before.substring(open)) >= 0) {
            from = open;
        }
        editText.getText().delete(from, cursor);
    }

    public void hideKeyboard() {
        if (editText != null) {
            // Does nothing before init; after init it reaches the input method service through the
            // last activity passed in.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public void showKeyboard() {
        if (editText != null) {
            // Focus is requested first because showSoftInput acts only on the focused view.
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 0);
        }
    }

    /** 用户输入转成 html：先转义，再把表情文字换成表情图片 */
    public static String toEmoji(String text) {
        // Escaping first turns the user's <, > and & into entities, so the only markup is the img
        // tags that getResource adds; null becomes an empty string.
        return FieldEmoji.getResource(TextUtils.htmlEncode(text == null ? "" : text));
    }

    /** 还原 URL 编码过的内容；不是合法编码时原样返回 */
    public static String decode(String text) {
        if (text == null) {
            return "";
        }
        try {
            // URLDecoder also turns + into a space; a stray % makes decode throw
            // IllegalArgumentException, and the input is returned unchanged.
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
