/*
 * Turns the whole response text into one BlessingDataRankModel through JsonUtils, with no status
 * check or unwrapping beforehand.
 */
package cn.alrino.oggs.handler;

import cn.alrino.oggs.bean.BlessingDataRankModel;
import cn.alrino.oggs.net.request.BaseParser;
import cn.alrino.oggs.util.JsonUtils;

/**
 * 祝福排行：排行、更新时间和我的班级
 */
public class BlessingRankResponseHandler extends BaseParser<BlessingDataRankModel> {

    @Override
    public BlessingDataRankModel parse(String result) {
        return JsonUtils.fromJson(result, BlessingDataRankModel.class);
    }
}
