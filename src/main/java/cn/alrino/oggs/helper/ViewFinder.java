package cn.alrino.oggs.helper;

import cn.alrino.oggs.holder.ViewHolder;

/**
 * 列表项控件查找，同 holder.ViewHolder：ViewFinder.get(convertView, id)
 */
public class ViewFinder extends ViewHolder {
}
