/*
 * Shows each option of a bottom menu as one row of text, turning any item into its label with
 * String.valueOf, so a null item reads "null".
 */
package cn.alrino.oggs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.MyBaseAdapter;

import java.util.List;

/**
 * 底部菜单的选项，每行显示一项的文字
 */
public class ButtonDialogAdapter extends MyBaseAdapter<Object> {

    public ButtonDialogAdapter(Context context, List<Object> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with the parent but without attaching gives the row the list's layout
            // params; the layout root must itself be a TextView, since the cast below assumes it.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_button_dialog, parent, false);
        }
        ((TextView) convertView).setText(String.valueOf(getItem(position)));
        return convertView;
    }
}
