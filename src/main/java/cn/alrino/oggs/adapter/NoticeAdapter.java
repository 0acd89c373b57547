/*
 * Lists announcement and activity notices received by push, showing each message's name field as
 * its text and a formatted time.
 */
package cn.alrino.oggs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.MyBaseAdapter;
import cn.alrino.oggs.bean.MessageModel;
import cn.alrino.oggs.holder.ViewHolder;
import cn.alrino.oggs.util.DateUtil;

import java.util.List;

/**
 * 公告、活动通知列表：推送的提示文字和时间
 */
public class NoticeAdapter extends MyBaseAdapter<MessageModel> {

    public NoticeAdapter(Context context, List<MessageModel> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notice, null);
        }
        // Reads the adapter's list directly by position.
        MessageModel info = data.get(position);
        ((TextView) ViewHolder.get(convertView, R.id.tv_content)).setText(info.getName());
        ((TextView) ViewHolder.get(convertView, R.id.tv_time)).setText(DateUtil.FormatBBSTime(DateUtil.toTime(info.getDate())));
        return convertView;
    }
}
