/*
 * Hands the whole response to the converter as one BlessListRootModel; no TypeToken is needed
 * because the target is a plain class.
 */
package cn.alrino.oggs.parser;

import cn.alrino.oggs.bean.BlessListRootModel;
import cn.alrino.oggs.net.request.BaseParser;
import cn.alrino.oggs.util.JsonUtils;

/**
 * 老师收到的祝福：result 为魅力值与祝福列表
 */
public class ResultParser extends BaseParser<BlessListRootModel> {

    @Override
    public BlessListRootModel parse(String result) {
        return JsonUtils.fromJson(result, BlessListRootModel.class);
    }
}
