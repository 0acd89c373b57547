/*
 * Feeds a ListView with two task sections, each made of a title row followed by one row per
 * TaskModel, and a section is left out entirely when its list is empty. getCount, getItemViewType
 * and getItem share one position layout. The daily title is at 0, daily items at 1..n, the growth
 * title at n+1 and growth items after it, where n is the daily list size. With no daily tasks the
 * growth section starts at 0. getView asks getItemViewType for the row kind, picks the title or
 * item layout, and fills item rows from getItem.
 */
package cn.alrino.oggs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.bean.TaskModel;
import cn.alrino.oggs.holder.ViewHolder;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyTaskAdapter extends BaseAdapter {
    /**
     * Both lists are stored as passed in, not copied, and getView casts every item row to
     * TaskModel, so each element must be one.
     */
    private List<Object> dailyTaskList;
    private List<Object> globalTaskList;
    private Context context;
    private final int TYPE_TOP = 1;
    private final int TYPE_DAILY = 2;
    private final int TYPE_DAILY_CONTENT = 3;
    private final int TYPE_GLOBAL = 4;
    private final int TYPE_GLOBAL_CONTENT = 5;
    private LayoutInflater mInflater;
 
    public MyTaskAdapter(Context context, List<Object> dailyTaskList, List<Object> globalTaskList) {
        this.dailyTaskList = dailyTaskList;
        this.globalTaskList = globalTaskList;
        this.context = context;
        mInflater=LayoutInflater.from(context);
    }
 
    /**
     * Example: 2 daily and 3 growth tasks give position 0 as the daily title, 1–2 as daily items,
     * 3 as the growth title and 4–6 as growth items. It returns -1 only when both lists are empty,
     * which getCount reports as zero rows.
     */
    @Override
    public int getItemViewType(int position) {
        int type = -1;
        int count = getCount();
        int listSize = dailyTaskList.size();
        int listSize2 = globalTaskList.size();
        if(listSize == 0){
            if(listSize2 == 0){
                type = -1;
            }else{
                if(position == 0){
                    type = TYPE_GLOBAL;
                }else{
                    type = TYPE_GLOBAL_CONTENT;
                }
            }
        }else{
            if(position == 0){
                type = TYPE_DAILY;
            }else if(position <= (listSize + 1 - 1)){
                type = TYPE_DAILY_CONTENT;
            }else if(position == (listSize + 1)){
                type = TYPE_GLOBAL;
            }else{
                type = TYPE_GLOBAL_CONTENT;
            }
        }
        return type;
    }
 
    @Override
    public int getCount() {
        int count = 0;
        // If either list is null the count stays 0, so no row is requested.
        if(null!=dailyTaskList&&null!=globalTaskList){
            count += dailyTaskList.size();
            count += globalTaskList.size();
            // Each non-empty list adds one title row on top of its items, so 2 daily and 3 growth
            // tasks give 2 + 3 + 1 + 1 = 7 rows.
            count += dailyTaskList.size()==0?0:1;
            count += globalTaskList.size()==0?0:1;
        }
 
        return count;
    }
 
    /**
     * Title rows return null; item rows map back to a list index by subtracting the title rows
     * above them.
     */
    @Override
    public Object getItem(int position) {
        int listSize = dailyTaskList.size();
        int listSize2 = globalTaskList.size();
        Object obj = null;
        if(listSize == 0){
            if(listSize2 == 0){
            }else{
                if(position == 0){
                }else{
                    obj=globalTaskList.get(position - 1);
                }
            }
        }else{
            if(position == 0){
            }else if(position <= (listSize + 1 - 1)){
                obj=dailyTaskList.get(position - 1);
            }else if(position == (listSize + 1)){
            }else{
                // Subtracts the daily items and both titles: with 2 daily tasks, position 5 reads
                // globalTaskList index 5 - 2 - 2 = 1.
                obj=globalTaskList.get(position - listSize - 2);
            }
        }
        return obj;
    }
 
    @Override
    public long getItemId(int position) {
        return 0;
    }
     
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
        case TYPE_TOP:
            break;
        case TYPE_DAILY:
            // A recycled convertView may come from the other row kind. Title rows therefore reuse
            // it only when it is a FrameLayout, and item rows only when it is a LinearLayout;
            // anything else is inflated afresh.
            if(null==convertView){
                convertView=mInflater.inflate(R.layout.item_mytask_title, null);
            }else if(!(convertView instanceof FrameLayout)){
                convertView=mInflater.inflate(R.layout.item_mytask_title, null);
            }
            TextView tv_title=ViewHolder.get(convertView, R.id.tv_title);
            tv_title.setText("每日任务");
            break;
        case TYPE_DAILY_CONTENT:
        case TYPE_GLOBAL_CONTENT:
            if(null==convertView){
                convertView=mInflater.inflate(R.layout.item_mytask,null);
            }else if(!(convertView instanceof LinearLayout)){
                convertView=mInflater.inflate(R.layout.item_mytask,null);
            }
            ImageView iv=ViewHolder.get(convertView, R.id.iv);
            TextView tv_content=ViewHolder.get(convertView, R.id.tv_content);
            TextView tv_money=ViewHolder.get(convertView, R.id.tv_money);
            ImageView is_finish=ViewHolder.get(convertView, R.id.is_finish);
            TextView tv_complete_schedule=ViewHolder.get(convertView, R.id.tv_complete_schedule);
            //数据填充
            TaskModel taskInfo=(TaskModel)getItem(position);
            // The cast holds because only item positions reach this branch, and for those getItem
            // returns a list element rather than null.
            ImageLoader.getInstance().displayImage(taskInfo.getIcon(), iv,
					MainApplication.getInstance().getTaskOptions());
            tv_content.setText(taskInfo.getName());
            float money=taskInfo.getMoney();
            // Whole amounts drop the trailing .0: a money of 5.0 prints "+5", while 2.5 prints
            // "+2.5".
            if((money+"").endsWith(".0")){
                tv_money.setText("+"+(int)money);
            }else{
                tv_money.setText("+"+money);
            }
            //完成情况
            int total=taskInfo.getTotal();
            int finished=taskInfo.getFinished();
            int completed=taskInfo.getCompleted();
            // completed equal to 1 shows the finished icon and hides the progress text. Any other
            // value shows finished/total instead, for example 2/5.
            if(1==completed){
                is_finish.setVisibility(View.VISIBLE);
                tv_complete_schedule.setVisibility(View.GONE);
            }else{
                is_finish.setVisibility(View.GONE);
                tv_complete_schedule.setVisibility(View.VISIBLE);
                tv_complete_schedule.setText(finished+"/"+total);
            }
            break;
        case TYPE_GLOBAL:
            if(null==convertView){
                convertView=mInflater.inflate(R.layout.item_mytask_title,null);
            }else if(!(convertView instanceof FrameLayout)){
                convertView=mInflater.inflate(R.layout.item_mytask_title,null);
            }
            TextView tv_title_global=ViewHolder.get(convertView, R.id.tv_title);
            tv_title_global.setText("成长任务");
            break;
        }
        return convertView;
    }
}
