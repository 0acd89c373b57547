/*
 * Lists followed users or followers with a photo, a nickname, the followed grades and a follow
 * button. A button tap records that row's item and passes the position to the page's
 * IAttentionClickListener; the page then calls setClicked, which adds the remembered item to the
 * removed set or takes it out, and redraws. In the following list a removed row shows the
 * add-follow text instead of unfollow; in the fans list the text depends only on eachOther.
 */
package cn.alrino.oggs.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.base.MyBaseAdapter;
import cn.alrino.oggs.bean.AttentionModel;
import cn.alrino.oggs.holder.ViewHolder;
import cn.alrino.oggs.interfaces.IAttentionClickListener;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 我的关注 / 我的粉丝列表：头像、昵称、关注的年级和关注按钮。
 * 关注列表中按钮为“取消关注”，取消后(setClicked(true))为“+关注”；粉丝列表中互相关注为“互相关注”，否则为“+关注”
 */
public class MyAttentionAdapter extends MyBaseAdapter<Object> {
    private LayoutInflater mInflater;
    private IAttentionClickListener mClickListener;
    private boolean fans = false;
    /**
     * Item of the last tapped button; setClicked acts on it, so the call must follow that tap
     * before another tap replaces it.
     */
    private Object lastClickedItem;
    /**
     * The set matches items with their own equals and hashCode, so a row stays marked while the
     * same item remains in the list.
     */
    private Set<Object> removedItems = new HashSet<Object>();

    public MyAttentionAdapter(Context context, List<Object> data) {
        super(context, data);
        mInflater = LayoutInflater.from(context);
    }

    /** fans 为 true 时是粉丝列表 */
    public MyAttentionAdapter(Context context, List<Object> data, boolean fans) {
        this(context, data);
        this.fans = fans;
    }

    public void setmClickListener(IAttentionClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    public void setClicked(boolean clicked) {
        // With no earlier tap there is nothing to mark, but the list still refreshes.
        if (lastClickedItem != null) {
            if (clicked) {
                removedItems.add(lastClickedItem);
            } else {
                removedItems.remove(lastClickedItem);
            }
        }
        notifyDataSetChanged();
    }

    /** 该行的关注已取消 */
    public boolean isRemoved(Object item) {
        return removedItems.contains(item);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_attention, null);
        }
        ImageView iv_photo = ViewHolder.get(convertView, R.id.iv_photo);
        TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
        TextView tv_grade = ViewHolder.get(convertView, R.id.tv_grade);
        Button btn_attention = ViewHolder.get(convertView, R.id.btn_attention);
        AttentionModel info = (AttentionModel) getItem(position);
        tv_name.setText(info.getNickname());
        // Followed grades are joined with spaces; a null list shows an empty string.
        tv_grade.setText(info.getGradeConcern() == null ? "" : TextUtils.join(" ", info.getGradeConcern()));
        ImageLoader.getInstance().displayImage(info.getPic(), iv_photo, MainApplication.getInstance().getOptionsCircle());
        if (fans) {
            btn_attention.setText(info.getEachOther() == 1 ? R.string.attention_each_other : R.string.attention_add);
        } else {
            btn_attention.setText(isRemoved(info) ? R.string.attention_add : R.string.attention_remove);
        }
        btn_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing and lastClickedItem keeps its earlier
                // value.
                if (mClickListener != null) {
                    lastClickedItem = getItem(position);
                    mClickListener.OnAttentionClick(position);
                }
            }
        });
        return convertView;
    }
}
