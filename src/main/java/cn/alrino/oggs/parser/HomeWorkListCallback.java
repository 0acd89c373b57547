/*
 * Parses a page of homework into HomeWorkModel items, then lets HomeWorkListBusiness mark the date
 * titles, and returns a list that is never null.
 */
package cn.alrino.oggs.parser;

import cn.alrino.oggs.bean.HomeWorkModel;
import cn.alrino.oggs.business.HomeWorkListBusiness;
import cn.alrino.oggs.net.request.BaseParser;
import cn.alrino.oggs.util.JsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业列表应答（类型 1）：HomeWorkModel 列表，每天的第一条标为日期标题；
 * lastDay 为上一页最后一条的发布日期，首次为 null
 */
public class HomeWorkListCallback extends BaseParser<List<HomeWorkModel>> {
    private final String lastDay;

    /**
     * The type is fixed at 1; only the previous page's last date changes from one request to the
     * next.
     */
    public HomeWorkListCallback(String lastDay) {
        super(1);
        this.lastDay = lastDay;
    }

    @Override
    public List<HomeWorkModel> parse(String result) {
        List<HomeWorkModel> list = result == null ? null
                : JsonUtils.<List<HomeWorkModel>>fromJson(result, new TypeToken<List<HomeWorkModel>>() {
                }.getType());
        // A null result and a converter that yields null both end up as an empty list, so
        // markTitles never receives null.
        if (list == null) {
            list = new ArrayList<>();
        }
        HomeWorkListBusiness.markTitles(list, lastDay);
        return list;
    }
}
