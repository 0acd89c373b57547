/*
 * Draws two kinds of comments with one row layout: course comments show the user name, a
 * star-rating icon and the text, and homework comments show the class name, a formatted time, the
 * text and a praise counter. The homework constructor keeps the page's own list, so ChangeListData
 * updates the same objects the page holds. The page's click listener reads the comment id and
 * praise state from the counter's tags, and after a praise request ChangeListData adjusts count
 * and state; the page must then refresh the list to redraw.
 */
package cn.alrino.oggs.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.MyBaseAdapter;
import cn.alrino.oggs.bean.CommentModel;
import cn.alrino.oggs.bean.LessionCommentDataModel;
import cn.alrino.oggs.holder.ViewHolder;
import cn.alrino.oggs.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表：作业评论（显示名、时间、内容、点赞数，点赞交给页面的监听）和课程评论（评论人、评分、内容）
 */
public class CommentAdapter extends MyBaseAdapter<CommentModel> {
    /**
     * One drawable per star count, indexed directly by getStar, so ratings must lie between 0 and
     * 5.
     */
    private static final int[] STARS = {R.drawable.start_0, R.drawable.start_1, R.drawable.start_2,
            R.drawable.start_3, R.drawable.start_4, R.drawable.start_5};
    private View.OnClickListener praiseClick;

    /** 课程评论：只显示，不点赞 */
    public CommentAdapter(Context context, List<LessionCommentDataModel> data) {
        // The course comments are copied into a new list typed as the base CommentModel, so later
        // changes to the caller's list do not reach the adapter; no praise listener is set on this
        // path.
        super(context, new ArrayList<CommentModel>(data));
    }

    /** 作业评论：持有页面的列表，点赞数控件的 tag_one 为评论 id，tag_two 为点赞状态 */
    public CommentAdapter(Context context, List<CommentModel> data, View.OnClickListener praiseClick) {
        super(context, data);
        this.praiseClick = praiseClick;
    }

    /**
     * 点赞请求成功后同步列表里的评论：type 1 刚点赞（数加一，状态 "2"），type 2 取消点赞（数减一，状态 "1"）
     */
    public void ChangeListData(String pid, int type) {
        // Every comment with a matching pid is updated; for example, type 1 on a comment with 4
        // praises and state "1" leaves it at 5 and "2", while any other type subtracts one and
        // sets "1".
        for (CommentModel info : data) {
            if (info.getPid().equals(pid)) {
                info.setPraiseCount(info.getPraiseCount() + (type == 1 ? 1 : -1));
                info.setPraised(type == 1 ? "2" : "1");
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, null);
        }
        CommentModel info = data.get(position);
        TextView name = ViewHolder.get(convertView, R.id.tv_name);
        TextView time = ViewHolder.get(convertView, R.id.tv_time);
        TextView praise = ViewHolder.get(convertView, R.id.tv_praise);
        ((TextView) ViewHolder.get(convertView, R.id.tv_content)).setText(info.getContent());
        // Course comments take this branch and hide the time and praise views they do not use.
        if (info instanceof LessionCommentDataModel) {
            name.setText(info.getUsername());
            setRight(name, context.getResources().getDrawable(STARS[((LessionCommentDataModel) info).getStar()]));
            time.setVisibility(View.GONE);
            praise.setVisibility(View.GONE);
            return convertView;
        }
        name.setText(info.getNameClass());
        time.setText(DateUtil.FormatBBSTime(DateUtil.toTime(info.getTimeCreated())));
        praise.setText(String.valueOf(info.getPraiseCount()));
        // A state of "2" means the current user has already praised, which selects the pressed
        // icon.
        Drawable icon = context.getResources().getDrawable("2".equals(info.getPraised())
                ? R.drawable.icon_school_agree_pressed : R.drawable.icon_school_agree_normal);
        // setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is set
        // first.
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        praise.setCompoundDrawables(icon, null, null, null);
        praise.setTag(R.id.tag_one, info.getPid());
        // Any state other than "2" is stored as "1", so the click listener only ever reads these
        // two values.
        praise.setTag(R.id.tag_two, "2".equals(info.getPraised()) ? "2" : "1");
        praise.setOnClickListener(praiseClick);
        return convertView;
    }

    private void setRight(TextView view, Drawable drawable) {
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.setCompoundDrawables(null, null, drawable, null);
    }
}
